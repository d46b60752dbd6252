package com.welvono.libcommon.controller.tool

import android.util.Log

/**
 * The app's log: every line goes to logcat under one tag. d() formats its arguments like
 * String.format when any are given.
 */
object LOG {

    private const val TAG = "FSCI"

    @JvmStatic
    fun i(message: String?) {
        // A null message is logged as the text "null".
        Log.i(TAG, message.toString())
    }

    @JvmStatic
    fun d(message: String?, vararg args: Any?) {
        // Without arguments the message is logged as is, so a literal "%" never reaches
        // String.format.
        Log.d(TAG, if (args.isEmpty()) message.toString() else String.format(message.toString(), *args))
    }

    @JvmStatic
    fun e(message: String?, error: Throwable?) {
        Log.e(TAG, message.toString(), error)
    }

    @JvmStatic
    fun e(message: String?, detail: String?) {
        Log.e(TAG, "$message: $detail")
    }

    /** Logs the current stack. */
    @JvmStatic
    fun stack() {
        // The Throwable only carries the current stack into the log line; it is never thrown.
        Log.d(TAG, "stack", Throwable())
    }
}
