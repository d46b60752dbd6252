package dialoginput

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.getInputField

/** The input dialog's positive button: hands the typed text to the callback. */
class InputSubmitCallback(
    private val dialog: MaterialDialog,
    private val callback: (MaterialDialog, CharSequence) -> Any?
) : (MaterialDialog) -> Unit {
    override fun invoke(which: MaterialDialog) {
        // A null text is passed as an empty string, so the callback always gets a value.
        callback(dialog, dialog.getInputField().text ?: "")
    }
}
