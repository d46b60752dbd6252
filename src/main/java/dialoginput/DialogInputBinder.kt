package dialoginput

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.getInputField

/** Before an input dialog shows: focuses its field and brings up the keyboard. */
class DialogInputBinder(private val dialog: MaterialDialog) : (MaterialDialog) -> Unit {
    override fun invoke(shown: MaterialDialog) {
        // Reads the field from the held dialog, not from the one passed in.
        val field = dialog.getInputField()
        field.requestFocus()
        // Posted so the keyboard is requested after the focus request has taken effect.
        field.post {
            val imm = field.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(field, 0)
        }
    }
}
