package callbacks

import androidx.preference.PreferenceManager
import app.prefs.dialogs.DismissDialogAction
import app.prefs.dialogs.ThemeDownloadAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.welvono.fsci.R
import com.welvono.fsci.model.theme.ThemeItem
import com.welvono.fsci.view.preferences.SettingsPhoneCallDesignFragmentForOne

/**
 * A tap on a theme of the per-contact grid. An installed theme (or the original one, empty id) is
 * set for the contact (its "pContactThemeId" preference, which the call screen reads); a theme of
 * the server is first offered for download (ThemeDownloadAction). kind is the action number the
 * caller passes (1: the per-contact theme grid).
 */
class ThemeClickListener(val kind: Int, private val fragment: SettingsPhoneCallDesignFragmentForOne) : (ThemeItem) -> Unit {
    override fun invoke(item: ThemeItem) {
        val context = fragment.requireContext()
        if (item.isInstalled) {
            // Without a contact to store the theme for, the tap does nothing.
            val contact = fragment.themeController ?: return
            // commit writes synchronously, so the grid refreshed below already reads the new theme
            // id.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(contact.prefixedKey("pContactThemeId"), item.id)
                .commit()
            fragment.view?.let { Snackbar.make(it, context.getString(R.string.themeAssigned, item.name), Snackbar.LENGTH_LONG).show() }
            // Rebinds every tile against the new preference.
            fragment.binding?.list?.adapter?.notifyDataSetChanged()
        } else {
            val dialog = MaterialDialog(context)
            dialog.title(R.string.themeDownload)
            dialog.message(R.string.themeDownloadConfirm)
            dialog.icon(R.drawable.ic_action_design)
            // Nothing is downloaded unless the user confirms.
            dialog.positiveButton(android.R.string.yes, click = { ThemeDownloadAction(fragment, item).invoke(it) })
            dialog.negativeButton(android.R.string.no, click = { DismissDialogAction().invoke(it) })
            dialog.show()
        }
    }
}
