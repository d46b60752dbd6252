package tasks

import app.contacts.cache.AdHolder
import app.contacts.cache.BillingStatus
import com.welvono.fsci.view.IncallActivity

/**
 * A step run on the UI thread for a target; kind 2: the call screen's purchases are known, so it
 * takes the app's cached interstitial for the end of the call unless the app is premium.
 */
class DispatchRunnable(private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        if (kind == 2 && target is IncallActivity) {
            // Premium stores null instead of the cached ad; any other kind or target leaves
            // everything unchanged.
            target.interstitialAd =
                if (BillingStatus.getStatus() == BillingStatus.Status.Premium) null else AdHolder.interstitialAd
        }
    }
}
