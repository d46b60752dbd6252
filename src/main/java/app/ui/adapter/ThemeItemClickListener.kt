package app.ui.adapter

import android.view.View
import app.contacts.cache.ThemeConfirmAction
import app.prefs.dialogs.UpdateAdapterAction
import com.afollestad.materialdialogs.MaterialDialog
import com.welvono.fsci.model.theme.ThemeItem

/**
 * The uninstall button of an installed theme: asks for confirmation (ThemeConfirmAction), and on
 * yes the theme's files are deleted and the grid of the adapter's screen is rebuilt.
 */
class ThemeItemClickListener(private val adapter: ThemeAdapter, private val item: ThemeItem) : View.OnClickListener {
    override fun onClick(v: View) {
        val dialog = MaterialDialog(adapter.context)
        // The confirm action sets up the dialog first; show() comes after, so the dialog opens
        // with its content and callbacks in place.
        ThemeConfirmAction(adapter.context, item, UpdateAdapterAction(adapter.fragment)).invoke(dialog)
        dialog.show()
    }
}
