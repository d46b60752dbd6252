/*
 * Supplies shared window settings for a full-screen overlay and reads the app's display name.
 */
package com.welvono.fsci.controller.tool

import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.WindowManager

object ThemeTool {
    const val THEME_FILENAME = "theme.json"

    /**
     * Builds params for a full-screen, translucent, portrait overlay that can appear above the
     * lock screen; from Android O, TYPE_APPLICATION_OVERLAY is the type for app windows drawn over
     * other apps, and older releases use the system error type.
     */
    fun getLayoutParams(): WindowManager.LayoutParams {
        val methodResult = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT)

        methodResult.flags = fullScreenFlags

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            methodResult.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY

            @Suppress("DEPRECATION")
            methodResult.flags = methodResult.flags or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        } else {
            // System window types are deprecated since Api 26
            @Suppress("DEPRECATION")
            methodResult.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR
        }

        methodResult.screenOrientation = 1 // Portrait
        // TRANSLUCENT lets the transparent pixels of the overlay show what lies beneath.
        methodResult.format = PixelFormat.TRANSLUCENT
        return methodResult
    }

    fun getApplicationName(context: Context): String {
        val applicationInfo = context.applicationInfo
        // labelRes is 0 when the label was given as a literal string instead of a resource, so
        // nonLocalizedLabel is used in that case.
        val stringId = applicationInfo.labelRes
        return if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else context.getString(
            stringId
        )
    }

    /**
     * Not focusable, so key input goes to the window behind; the other flags keep the screen on,
     * turn it on, lift the keyguard and let the layout extend past the screen bounds.
     */
    @Suppress("DEPRECATION")
    const val fullScreenFlags: Int = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
        WindowManager.LayoutParams.FLAG_FULLSCREEN or
        WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES or
        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
    /**
     * Same flags with only the FLAG_KEEP_SCREEN_ON bit cleared, so the screen may time out.
     */
    const val fullScreenFlagsWithoutKeep = fullScreenFlags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON.inv()
}
