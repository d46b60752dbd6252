package base

import com.welvono.fsci.view.main2.settings.SettingsFragmentDirections

/**
 * A settings entry's action on its screen. Type 1 (donate) opens the premium screen, where the
 * purchases are made.
 */
class BaseFragmentAction(val fragment: BaseFragment, val type: Int) : () -> Unit {
    override fun invoke() {
        // Only type 1 has an action; any other type does nothing.
        when (type) {
            1 -> fragment.navigate(SettingsFragmentDirections.actionPremium())
        }
    }
}
