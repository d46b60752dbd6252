package app.callbacks

import app.contacts.cache.BillingStatus
import base.BaseFragment
import com.welvono.fsci.view.main2.settings.SettingsFragmentDirections

/**
 * Receives the billing status fetched for a settings entry, on the billing thread. Type 1 (the
 * settings hub's future features): premium users go on to the design editor, others to the
 * premium screen.
 */
class FragmentResultCallback(val fragment: BaseFragment, val type: Int) : (BillingStatus.Status) -> Unit {
    override fun invoke(status: BillingStatus.Status) {
        // A detached fragment has no activity; the status is then dropped.
        val activity = fragment.activity ?: return
        // The status arrives on the billing thread; navigation must run on the UI thread.
        activity.runOnUiThread {
            // Checked again here, since the fragment may be removed before the posted block runs.
            if (!fragment.isAdded) return@runOnUiThread
            if (status == BillingStatus.Status.Premium) {
                fragment.navigate(SettingsFragmentDirections.actionSettingsToDesign())
            } else {
                fragment.navigate(SettingsFragmentDirections.actionPremium())
            }
        }
    }
}
