package dialogutil

import android.text.Editable
import android.text.TextWatcher

/** A TextWatcher that passes each new text to the function. */
class TextWatcherAdapter(private val onChanged: (CharSequence) -> Unit) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    /**
     * Called on every change with the whole current text, not just the changed part.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = onChanged(s)
    override fun afterTextChanged(s: Editable) {}
}
