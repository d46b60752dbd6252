package com.welvono.fsci.controller.service

import android.content.Context
import androidx.preference.PreferenceManager

/**
 * Call-screen settings read by the background services.
 */
object CallSettings {

    /** The caller screen's master switch, "pRunOnStartup" (on by default). */
    @JvmStatic
    fun isServiceOn(context: Context): Boolean {
        // An unset preference counts as on, so a fresh install runs the caller screen.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pRunOnStartup", true)
    }
}
