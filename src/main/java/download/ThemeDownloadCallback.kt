package download

import androidx.fragment.app.Fragment
import com.welvono.fsci.view.preferences.SettingsPhoneCallDesignFragmentForAll
import com.welvono.fsci.view.preferences.SettingsPhoneCallDesignFragmentForOne

/**
 * Runs when a theme download has ended (unpacked or not): the grid of the screen that started it
 * is rebuilt, so a theme that arrived shows as installed. kind is the action number the caller
 * passes (1: the per-contact theme grid).
 */
class ThemeDownloadCallback(val kind: Int, private val fragment: Fragment) : () -> Unit {
    /**
     * kind is not read here; only the fragment's type decides which grid is rebuilt, and other
     * fragments are left unchanged.
     */
    override fun invoke() {
        (fragment as? SettingsPhoneCallDesignFragmentForOne)?.updateAdapter()
        (fragment as? SettingsPhoneCallDesignFragmentForAll)?.updateAdapter()
    }
}
