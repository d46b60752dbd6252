package styling

import android.content.DialogInterface
import com.afollestad.materialdialogs.MaterialDialog
import com.welvono.fsci.view.theming.applyDialogTheme

/**
 * Themes a MaterialDialog's inner views once it is shown (its views exist only then).
 */
class DialogShowListener(private val dialog: MaterialDialog) : DialogInterface.OnShowListener {
    override fun onShow(d: DialogInterface?) {
        // This runs on every show, so a dialog shown again is themed again.
        dialog.applyDialogTheme()
    }
}
