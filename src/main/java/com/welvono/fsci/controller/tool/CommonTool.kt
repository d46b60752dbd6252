/*
 * Measures the system bars from the framework's own resources and formats phone numbers with
 * libphonenumber for the device's default locale. The nav-bar helpers form a chain:
 * getSoftAndBottomBarHeight calls getSoftButtonsHeight, which calls hasNavBar, which checks
 * isProbablyAnEmulator first. None of the functions keep state, and every lookup falls back to 0
 * or to its input instead of throwing.
 */
package com.welvono.fsci.controller.tool

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.os.Build

import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.welvono.libcommon.controller.tool.Tool

import java.util.Locale

object CommonTool {

    private const val channelId = "NotificationChannel"
    private const val progressChannelId = "ProgressChannel"
    private const val serviceChannelId = "ServiceNotificationChannel"

    /**
     * Returns 0 in preview mode or when the status bar is hidden; otherwise it returns the
     * framework's status_bar_height in pixels, or 0 if that resource is missing.
     */
    fun getStatusBarHeight(context: Context, preview: Boolean, showStatusBar: Boolean): Int {
        if (preview) return 0
        if (!showStatusBar) return 0
        val resourceId: Int = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    fun getSoftAndBottomBarHeight(c: Context): Int {
        // Adds Tool.dpToPx for 64 to the navigation bar height, which is 0 when there is no bar.
        return Tool.dpToPx(c, 64) + getSoftButtonsHeight(c)
    }

    /***
     * Detecte si l'affcichage se fait sur un émulateur
     */
    @SuppressLint("HardwareIds")
    fun isProbablyAnEmulator(): Boolean {
        // Because && binds tighter than ||, the BRAND test only matches when DEVICE also starts
        // with "generic".
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.BOARD == "QC_Reference_Phone"
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HOST.startsWith("Build")
                || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
                || "google_sdk" == Build.PRODUCT
    }

    /***
     * Détecte si le téléphone dispose d'une barre de navigation
     */
    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    fun hasNavBar (resources: Resources): Boolean {
        // Emulators always count as having a bar; on other devices, a missing
        // config_showNavigationBar resource counts as no bar.
        if (isProbablyAnEmulator()) return true
        val id: Int = resources.getIdentifier("config_showNavigationBar", "bool", "android")
        return id > 0 && resources.getBoolean(id)
    }

    /***
     * retourn la taille de la zone réservée à la barre de navigation '( car peuvent etre masquée)
     */
    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    fun getSoftButtonsHeight(context: Context): Int {
        val resources: Resources = context.resources
        return if (!hasNavBar(resources)) 0 else {
            val resourceId: Int =
                resources.getIdentifier("navigation_bar_height", "dimen", "android")
            if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else {
                0
            }
        }
    }

    fun getSampleNumber(): String {
        return try {
            val util: PhoneNumberUtil = PhoneNumberUtil.getInstance()
            val locale = Locale.getDefault()
            // For a French default locale, the example number is formatted in national style with
            // a leading 0; any failure, including an unknown region, returns "123".
            val `phoneNumber` = util.format(util.getExampleNumber(locale.country), PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
            `phoneNumber`
        } catch (e: Exception) {
            "123"
        }
    }

    fun getE164NumberFromString(sNumber: String): String {
        return try {
            val util: PhoneNumberUtil = PhoneNumberUtil.getInstance()
            val locale = Locale.getDefault()
            // The locale's country is used only for numbers without a leading +. For example, in
            // France "06 12 34 56 78" becomes "+33612345678". If parsing fails, the input is
            // returned unchanged.
            val phoneNumber = util.parse(sNumber, locale.country)
            util.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164)
        } catch (e: Exception) {
            sNumber
        }
    }
}
