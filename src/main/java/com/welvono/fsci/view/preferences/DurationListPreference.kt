/*
 * ListPreference subclass that, after super.n() runs, rewrites the array returned by f() in place
 * into readable duration labels.
 */
package com.welvono.fsci.view.preferences

import android.content.Context
import android.util.AttributeSet
import androidx.preference.ListPreference
import com.androminigsm.fscifree.R
import com.welvono.fsci.controller.util.DebugLog

/**
 * A [ListPreference] customized to display duration options.
 */
class DurationListPreference : ListPreference {
    /**
     * The four constructors pass straight to ListPreference, so the preference can be inflated
     * from XML or built in code.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {}
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    constructor(context: Context) : super(context) {}


    override fun n() {
        super.n()

        DebugLog.log("ici")
        for (i in f().indices) {
            val value = f()[i]
            // For example, "0" becomes the notificationDurationForever text, while "30" is parsed
            // to 30 and formatted with notificationDurationSeconds. Any other non-numeric value
            // makes Integer.valueOf throw NumberFormatException.
            if (value == "0") {
                f()[i] = l().getString(R.string.notificationDurationForever)
            } else {
                val time = Integer.valueOf(value.toString())
                f()[i] = l().getString(R.string.notificationDurationSeconds, time)
            }
        }
    }
}
