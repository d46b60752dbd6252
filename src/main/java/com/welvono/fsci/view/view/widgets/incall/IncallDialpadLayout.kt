/*
 * Linear layout for the in-call dialpad. On attach it styles its child with id title through
 * ThemeStyle.applyTextStyle, using the current call context. myCallViewLayout must be assigned
 * before attach, and the title child must exist, or the !! throws.
 */
package com.welvono.fsci.view.view.widgets.incall

import app.contacts.cache.ThemeStyle

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.welvono.fsci.R
import com.welvono.fsci.view.view.CallViewLayout
import com.welvono.fsci.view.view.widgets.CallViewHost

class IncallDialpadLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0), CallViewHost
{
    override lateinit var myCallViewLayout: CallViewLayout

    val call get() = CallViewHost.CallHelper.getCall2(this)
    val callContext get() = myCallViewLayout.callContext
    val contact get() = CallViewHost.CallHelper.getContact2(this)
    val service get() = CallViewHost.CallHelper.getService2(this)

    override fun onAttachedToWindow()
    {
        super.onAttachedToWindow()
        val dialpadDetailsLabel = findViewById<AppCompatTextView>(R.id.title)
        ThemeStyle.applyTextStyle(context, dialpadDetailsLabel!!, callContext)
    }
}
