/*
 * Base for the design preference screens: it lifts each screen's view to a fixed elevation and
 * supplies a do-nothing applyTheme for ViewStyleable.
 */
package app.prefs.dialogs

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.preference.PreferenceFragmentCompat
import styling.ViewStyleable

abstract class DesignPreferenceFragment: PreferenceFragmentCompat(), ViewStyleable {

    /**
     * Final, so that subclasses cannot skip the elevation step; they configure themselves in
     * onCreatePreferences instead.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ViewCompat.setElevation(requireView(), 100.0f)
    }


    override fun applyTheme() {}
}
