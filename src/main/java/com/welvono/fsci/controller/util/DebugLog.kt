package com.welvono.fsci.controller.util

import android.util.Log

/**
 * The debug log of the receivers, services and widgets: every line goes to logcat under the
 * app's tag; logFormat formats like String.format.
 */
object DebugLog {

    private const val TAG = "FSCI"

    @JvmStatic
    fun log(message: String?) {
        // A null message is logged as the text "null" instead of throwing.
        Log.d(TAG, message.toString())
    }

    @JvmStatic
    fun logFormat(format: String, vararg args: Any?) {
        // Uses the default locale, so numbers may format with that locale's digits and separators.
        Log.d(TAG, String.format(format, *args))
    }

    @JvmStatic
    fun warn(message: String?) {
        Log.w(TAG, message.toString())
    }
}
