/*
 * A MaterialButton subclass whose attach override only calls the superclass, so it behaves like a
 * plain MaterialButton.
 */
package com.welvono.fsci.view.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

class TopMaterialButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MaterialButton(context, attrs, defStyleAttr) {


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }
}
