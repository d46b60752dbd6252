/*
 * Settings screen for phone call design that inflates its preferences and opens an icon pack
 * picker when pDesignIconPack is clicked. The picker is a MaterialDialog backed by
 * IconPackAdapter, which also receives the dialog, and shows its entries in a grid.
 */
package com.welvono.fsci.view.preferences

import android.os.Bundle
import androidx.preference.Preference
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.customListAdapter
import com.afollestad.materialdialogs.list.getRecyclerView
import com.welvono.fsci.R

class SettingsPhoneCallDesignFragment : DesignPreferenceFragment() {

    // region Override

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.settings_design_phonecall)

        run {
            val pref = findPreference<Preference>("pDesignIconPack")
            pref?.setOnPreferenceClickListener {
                showIconPackDialog()
                // Returning true marks the click as handled.
                true
            }
        }
    }

    // endregion

    // region Public


    fun showIconPackDialog() {
        val dialog = MaterialDialog(requireContext())
        val adapter = IconPackAdapter(requireContext(), dialog)

        dialog.title(R.string.iconPack)
        dialog.customListAdapter(adapter)

        // The RecyclerView is fetched after customListAdapter has attached the adapter, and then
        // gets a four-column grid before the dialog is shown.
        val recyclerView: RecyclerView = dialog.getRecyclerView()
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 4)
        dialog.show()
    }

    // endregion

}
