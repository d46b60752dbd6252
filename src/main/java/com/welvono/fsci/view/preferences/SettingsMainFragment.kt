/*
 * Top-level settings screen that loads the preferences XML, wires each sub-screen entry to its
 * click listener and paints the background from a stored colour. When the view is created, it
 * shows the host's action bar, switches MainActivity to CLASSIC state and applies the theme. The
 * fragment must be hosted by MainActivity, or the cast throws.
 */
package com.welvono.fsci.view.preferences

import colors.ColorHelper
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.welvono.fsci.R
import com.welvono.fsci.view.main.MainActivity
import helpers.MiscClickListener
import settings.ActionBarClickListener
import settings.RingtonesClickListener
import settings.StringsClickListener
import settings.UsageClickListener
import androidx.core.view.ViewCompat
import styling.ViewStyleable

class SettingsMainFragment : PreferenceFragmentCompat(), ViewStyleable {
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing the menu, together with setHasOptionsMenu(true) in onCreatePreferences, leaves
        // this screen without the host's menu items.
        menu.clear()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ViewCompat.setElevation(requireView(), 100.0f)

        // The cast throws ClassCastException under any other host, and !! throws if there is no
        // support action bar.
        val hostActivity = activity as MainActivity
        val actBar = hostActivity.supportActionBar!!
        actBar.show()

        ViewCompat.setElevation(requireView(), 100.0f)
        (activity as MainActivity).setMainState(MainActivity.MainState.CLASSIC)

        // Apply background color
        applyTheme()
    }

    /**
     * Called from onViewCreated here. requireView throws if this runs before the view exists or
     * after it is destroyed.
     */
    override fun applyTheme() {
        val context = requireContext()
        val p = PreferenceManager.getDefaultSharedPreferences(context)
        // The stored color goes through ColorHelper.solidColor before use, and white is the default when nothing
        // has been saved.
        val color = ColorHelper.solidColor(p.getInt("designContactListBackgroundColor", Color.WHITE))
        requireView().setBackgroundColor(color)

    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {

        // Without this call, onCreateOptionsMenu above would not be invoked for this fragment.
        setHasOptionsMenu(true)
        addPreferencesFromResource(R.xml.preferences)

        // Each lookup uses ?., so a key missing from the XML leaves that entry without a listener
        // instead of throwing. Every listener is given this fragment.
        val pUsage = findPreference<Preference>("subScreenUsage")
        pUsage?.onPreferenceClickListener = UsageClickListener(this)

        findPreference<Preference>("subScreenRingtones")?.onPreferenceClickListener = RingtonesClickListener(this)

        val pMisc = findPreference<Preference>("subScreenMisc")
        pMisc?.onPreferenceClickListener = MiscClickListener(this)

        val pStrings = findPreference<Preference>("subScreenStrings")
        pStrings?.onPreferenceClickListener = StringsClickListener(this)

        val pActionBar = findPreference<Preference>("subScreenActionBar")
        pActionBar?.onPreferenceClickListener = ActionBarClickListener(this)
    }

}
