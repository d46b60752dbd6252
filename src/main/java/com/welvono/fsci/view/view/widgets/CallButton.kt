/*
 * A hang-up button that, once attached outside edit mode, sets its label, runs the shared
 * initButton setup and installs a CallButtonClickListener built with 1 and itself.
 */
package com.welvono.fsci.view.view.widgets

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import com.welvono.fsci.R
import com.welvono.fsci.view.view.CallViewLayout
import listeners.CallButtonClickListener
import utils.initButton

class CallButton(context: Context, attrs: AttributeSet) : MaterialButton(context, attrs), CallViewHost {
    companion object {
        const val INITIAL_STATE = 0
    }

    override lateinit var myCallViewLayout: CallViewLayout

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Edit mode keeps the XML text and skips listener setup.
        if(!isInEditMode) {
            setText(R.string.Hangup)
            initButton(context, this)
            setOnClickListener(CallButtonClickListener(1, this))
        }
    }
}
