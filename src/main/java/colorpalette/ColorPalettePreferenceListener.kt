package colorpalette

import androidx.preference.Preference
import app.prefs.dialogs.ColorPaletteFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItems
import com.welvono.fsci.R
import com.welvono.fsci.controller.service.preference.PreferenceTemplateService

/**
 * The colour-palette entry of the design editor: a list of the design templates; picking one
 * applies it at once (the first entry restores the default design).
 */
class ColorPalettePreferenceListener(private val fragment: ColorPaletteFragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        val context = fragment.requireContext()
        // This order fixes the indices in the when below; adding or moving an entry means updating
        // the branches to match.
        val items = listOf(
            context.getString(R.string.defaultSetting),
            context.getString(R.string.templateDark),
            context.getString(R.string.templateMinimalist),
            context.getString(R.string.templateBlue),
            context.getString(R.string.templateHighContrast)
        )
        MaterialDialog(context).show {
            title(R.string.designColorPalette)
            listItems(items = items) { _, index, _ ->
                when (index) {
                    0 -> PreferenceTemplateService.restoreDefaultDesignSettings(context)
                    1 -> PreferenceTemplateService.setTemplate(context, "dark.json")
                    2 -> PreferenceTemplateService.setTemplate(context, "minimalist.json")
                    3 -> PreferenceTemplateService.setTemplate(context, "blue.json")
                    4 -> PreferenceTemplateService.setTemplate(context, "highcontrast.json")
                }
            }
        }
        // true tells the preference the click was handled, so no default action runs.
        return true
    }
}
