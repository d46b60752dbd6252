package com.welvono.fsci.controller.service

import android.content.Context

/**
 * Holds the ad unit identifier handed to the ads SDK (the main screen's interstitial).
 */
object AdmobService {
    /**
     * The context is not read; every caller gets the same constant identifier.
     */
    fun getAdUnitId(context: Context): String {
        return "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
    }
}
