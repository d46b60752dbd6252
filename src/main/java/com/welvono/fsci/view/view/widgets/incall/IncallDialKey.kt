/*
 * Frame layout showing one in-call key: a required title, an optional subtitle and an optional
 * icon, all read from XML attributes when the view is built. The init block fills these from
 * ResourceIds.attrIds. onAttachedToWindow then pushes them into three child views found by id,
 * colors them through ThemeStyle and, outside the layout editor, installs a touch listener that
 * receives this view. Slide changes pass the current call to setIconFromStatus; the call getter
 * reads myCallViewLayout, so that field must be assigned first.
 */
package com.welvono.fsci.view.view.widgets.incall

import app.core.ResourceIds

import app.contacts.cache.ThemeStyle

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.telecom.Call
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import app.call.ui.SlideshowListener
import app.welnevan.DtmfTouchListener as DialKeyTouchListener

import com.welvono.fsci.R
import com.welvono.fsci.view.view.CallViewLayout
import com.welvono.fsci.view.view.widgets.CallViewHost

class IncallDialKey(context: Context, set: AttributeSet?) : FrameLayout(context, set, 0), CallViewHost, SlideshowListener {
    companion object {
        const val CLASS_CONSTANT = 0
    }

    override lateinit var myCallViewLayout: CallViewLayout
    /**
     * Assigned once in init; a null icon or null subtitle hides the matching child view.
     */
    val icon: Drawable?
    val title: String
    val subtitle: String?

    val call get() = CallViewHost.CallHelper.getCall2(this)
    val callContext get() = myCallViewLayout.callContext
    val contact get() = CallViewHost.CallHelper.getContact2(this)
    val service get() = CallViewHost.CallHelper.getService2(this)

    private fun setIconFromStatus(call: Call?) {
    }

    override fun onSlideChanged(position: Int) = setIconFromStatus(call)
    override fun onFinished() = Unit

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // All three children must exist under these ids, or the !! throws on attach.
        val labelText = findViewById<TextView>(R.id.dialKeyLabel)!!
        val valueText = findViewById<TextView>(R.id.dialKeyValue)!!
        val iconEl = findViewById<ImageView>(R.id.dialKeyIcon)!!

        labelText.text = title
        labelText.setTextColor(ThemeStyle.getLine1Color(context))

        // GONE rather than INVISIBLE, so a key without a subtitle takes no space for it.
        if (subtitle == null) {
            valueText.visibility = View.GONE
        } else {
            valueText.visibility = View.VISIBLE
            valueText.setTextColor(ThemeStyle.getPhoneCallDurationColor(context))
            valueText.text = subtitle
        }
        if (icon == null) {
            iconEl.visibility = View.GONE
        } else {
            iconEl.visibility = View.VISIBLE
            iconEl.setColorFilter(ThemeStyle.getPhoneCallDurationColor(context), PorterDuff.Mode.SRC_ATOP)
            iconEl.setImageDrawable(icon)
        }
        if (!isInEditMode) {
            setOnTouchListener(DialKeyTouchListener(this))
        }
    }

    /**
     * Reads the attributes in the order they are listed in ResourceIds.attrIds: index 2 is the
     * title, 0 the subtitle, 1 the icon.
     */
    init {
        val theme = getContext().theme
        val typedArray = theme.obtainStyledAttributes(
                set,
                ResourceIds.attrIds,
                0,
                0)
        try {
            // A missing title attribute makes the !! throw, so the view cannot be built without
            // one.
            title = typedArray.getString(2)!!
            subtitle = typedArray.getString(0)
            icon = typedArray.getDrawable(1)
        } finally {
            // Runs even when the title check throws, so the TypedArray is always returned.
            typedArray.recycle()
        }
    }
}
