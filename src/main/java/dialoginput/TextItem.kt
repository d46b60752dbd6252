package dialoginput

import android.widget.EditText
import com.afollestad.materialdialogs.MaterialDialog

/** Once the dialog shows, puts the cursor after the prefilled text. */
class TextItem(private val editText: EditText, private val text: CharSequence) : (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        // text must match the field's content in length, or setSelection throws.
        editText.setSelection(text.length)
    }
}
