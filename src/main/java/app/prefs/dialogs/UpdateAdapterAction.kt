package app.prefs.dialogs

import androidx.fragment.app.Fragment
import com.welvono.fsci.view.preferences.SettingsPhoneCallDesignFragmentForAll
import com.welvono.fsci.view.preferences.SettingsPhoneCallDesignFragmentForOne

/**
 * Rebuilds the theme grid of the screen that shows it, after a theme was deleted.
 */
class UpdateAdapterAction(private val fragment: Fragment) : () -> Unit {
    /**
     * Only the two theme screens have a grid to rebuild; for any other fragment this does nothing.
     */
    override fun invoke() {
        (fragment as? SettingsPhoneCallDesignFragmentForOne)?.updateAdapter()
        (fragment as? SettingsPhoneCallDesignFragmentForAll)?.updateAdapter()
    }
}
