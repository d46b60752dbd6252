/*
 * Holds the key names for remote config values and builds the Firebase Remote Config instance used
 * to read them. getInstance applies a one-hour minimum fetch interval and bundled XML defaults,
 * then starts an asynchronous fetch-and-activate and returns at once. Until that fetch completes,
 * reads return the defaults or values activated earlier. The optional callback runs after the
 * fetch, whether or not it succeeded.
 */
package com.welvono.fsci.controller.service

import android.app.Activity
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.welvono.fsci.R

class RemoteConfigService {
    companion object{
        const val PREMIUM_SKU              = "premiumSKU"
        const val PREMIUM_SUBSCRIPTION     = "premiumSubscription"
        const val SHOW_PREMIUM_FRAGMENT    = "showPremiumFragment"
        const val PREMIUM_PROGRESS_BAR     = "premiumProgressBar"
        const val SHOW_AD_FOR_PREVIEW      = "showAdForPreview"

        const val DELAY_MS_INTERSTICIAL         = "delayMsIntersticial"
        const val DELAY_FIRST_USE_DAYS_INTERSTICIAL         = "delayFirstUseDaysIntersticial"

        fun getInstance(activity: Activity, function: (() -> Unit)? = null): FirebaseRemoteConfig {
            val remoteConfig = Firebase.remoteConfig
            val configSettings = remoteConfigSettings {
                // 3600 seconds: within an hour of the last successful fetch, values come from the
                // cache rather than the network.
                minimumFetchIntervalInSeconds = 3600
            }
            remoteConfig.setConfigSettingsAsync(configSettings)
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
            // The listener is scoped to the activity, so it is removed if the activity stops
            // before the fetch finishes, and the callback is then never run.
            remoteConfig.fetchAndActivate().addOnCompleteListener(activity) {
                if (it.isSuccessful) {
                }
                // Runs on failure too, so callers cannot assume fresh values were activated.
                function?.invoke()
            }
            return remoteConfig
        }
    }
}
