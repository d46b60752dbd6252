/*
 * Displays either elapsed talk time or, for a missed call, how long ago it was missed, styled from
 * ThemeStyle. updateDuration is driven from outside through ContextsChangeListener. While the call
 * is active, each call to it adds one second to callContext.createdTime, which is then formatted
 * as a UTC clock. onSlideChanged resets the reference time for missed calls. The
 * pShowPhoneCallDuration preference, which defaults to true, hides the view in both modes.
 */
package com.welvono.fsci.view.view.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.telecom.Call
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.preference.PreferenceManager
import app.incall.CallContext
import app.incall.ContextsChangeListener
import app.call.ui.SlideshowListener as IncallUiLifecycleDelegate
import com.welvono.fsci.R
import com.welvono.fsci.view.view.CallViewLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.contacts.cache.ThemeStyle
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/** Shows how long the current call has lasted or, for a missed call, how long ago it was
 * missed. */
class PhoneCallDuration(context: Context, attrs: AttributeSet)
    : AppCompatTextView(context, attrs), IncallUiLifecycleDelegate, CallWidget, ContextsChangeListener {
    override lateinit var myCallViewLayout: CallViewLayout
    override val callContext: CallContext
        get() = myCallViewLayout.callContext

    override fun onSlideChanged(position: Int) {
        // At slide position 7 of a missed call, lastStateTime moves to now, so the time-ago count
        // in updateDuration restarts from there.
        if(callContext.missed && position == 7)
            callContext.lastStateTime = Date().time
    }

    override fun onFinished() {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Set before the edit-mode return, so the preview shows this text too.
        text = "00:00"
        if (isInEditMode) return

        // The view stays invisible after styling; updateDuration decides when it appears.
        visibility = INVISIBLE
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        if(!prefs.getBoolean("pShowPhoneCallDuration", true)){
            visibility = INVISIBLE
            return
        }

        val context = context
        setShadowLayer(2f, 1f, 1f, Color.TRANSPARENT)
        setTextColor(ThemeStyle.getPhoneCallDurationColor(context))
        setTextSize(
            TypedValue.COMPLEX_UNIT_PT,
            ThemeStyle.getContentTextSize(context).toFloat())
        typeface = ThemeStyle.getFont(context)
        setShadowLayer(4f,1f,1f, -0xcfcfd0)
        visibility = INVISIBLE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /** Updates the duration text based on current call state and elapsed time. */
    @SuppressLint("SetTextI18n")
    override fun updateDuration() {
        val showDuration = PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("pShowPhoneCallDuration", true)
        if(callContext.missed) {
            if(!showDuration) {
                visibility = INVISIBLE
                return
            }
            val date = Date().time
            // Milliseconds since lastStateTime choose the message: under a minute gives the plain
            // missed-call text, under an hour whole minutes, otherwise whole hours. For example,
            // 150000 ms gives 2 minutes and 7200000 ms gives 2 hours.
            val duration = (date - callContext.lastStateTime)
            if(duration < 60000)
                showString(context.getString(R.string.missed_call))
            else if(duration < 3600000)
                showString(resources.getQuantityString(R.plurals.missed_minutes, (duration / 60 / 1000).toInt(), (duration / 60 / 1000).toInt()))
            else
                showString(resources.getQuantityString(R.plurals.missed_hours, (duration / 60 / 60 / 1000).toInt(), (duration / 60 / 60 / 1000).toInt()))
        } else {
            // createdTime works as an accumulated duration: only updates made while the call is
            // active add to it, so holding and dialing time are not counted.
            if (call != null && call!!.state == Call.STATE_ACTIVE)
                callContext.createdTime += 1000L

            val date = callContext.createdTime
            // UTC keeps the local offset out, so the millisecond count prints as elapsed time;
            // 3725000 ms reaches one hour and prints 01:02:05, while 65000 prints 01:05.
            val timeZone = TimeZone.getTimeZone("UTC")
            val simpleDateFormat = if (date >= 60 * 60 * 1000)
                SimpleDateFormat("HH:mm:ss")
            else
                SimpleDateFormat("mm:ss")
            simpleDateFormat.timeZone = timeZone

            text = simpleDateFormat.format(Date(date))
            // A duration of 0 stays hidden, so the view appears only after the first counted
            // second.
            visibility = if(date > 0 && showDuration) VISIBLE else INVISIBLE
        }
    }

    /** Shows [string] as the duration text and makes the view visible. */
    fun showString(string: String) {
        // Posted to the main thread, so callers need not be on it; the text changes on a later
        // pass, not before this returns.
        GlobalScope.launch(Dispatchers.Main) {
            visibility = VISIBLE
            text = string
        }
    }
}
