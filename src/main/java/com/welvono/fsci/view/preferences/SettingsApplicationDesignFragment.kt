/*
 * Settings screen that inflates the application design preferences and opens a color palette
 * picker. Clicking pDesignColorPalette shows a themed list dialog. The chosen row either restores
 * the default design settings or applies one of four JSON templates through
 * PreferenceTemplateService.
 */
package com.welvono.fsci.view.preferences

import android.os.Bundle
import androidx.preference.Preference
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.welvono.fsci.R
import com.welvono.fsci.controller.service.preference.PreferenceTemplateService
import com.welvono.fsci.view.theming.showWithTheme

class SettingsApplicationDesignFragment: DesignPreferenceFragment() {

    // region Override

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.settings_design_application)

        // run only scopes pref; if the key is missing, findPreference yields null and no listener
        // is set.
        run {
            val pref = findPreference<Preference>("pDesignColorPalette")
            pref?.setOnPreferenceClickListener {
                showColorPaletteDialog()
                // Returning true marks the click as handled.
                true
            }
        }
    }

    // endregion

    // region Public


    fun showColorPaletteDialog() {
        // Capacity 10 is only an initial size; five entries follow.
        val items = ArrayList<String>(10)

        items.add(getString(R.string.defaultSetting))
        items.add(getString(R.string.templateDark))
        items.add(getString(R.string.templateMinimalist))
        items.add(getString(R.string.templateBlue))
        items.add(getString(R.string.templateHighContrast))

        MaterialDialog(requireContext()).showWithTheme {
            title(R.string.designColorPalette)
            listItems(items = items) { _, index, _ ->
                // Index follows the order of the items above
                when (index) {
                    0 -> PreferenceTemplateService.restoreDefaultDesignSettings(requireContext())
                    // Row 1 maps to dark.json; adding or reordering rows above without changing
                    // these branches applies the wrong template.
                    1 -> PreferenceTemplateService.setTemplate(requireContext(),"dark.json")
                    2 -> PreferenceTemplateService.setTemplate(requireContext(),"minimalist.json")
                    3 -> PreferenceTemplateService.setTemplate(requireContext(),"blue.json")
                    4 -> PreferenceTemplateService.setTemplate(requireContext(),"highcontrast.json")
                }
            }
        }
    }

    // endregion

}
