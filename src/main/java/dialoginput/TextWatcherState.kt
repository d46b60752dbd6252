package dialoginput

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.setActionButtonEnabled

/**
 * Follows the input field's text: the positive button is enabled only for text allowed (not empty
 * unless allowEmpty, not longer than maxLength); without waitForPositiveButton each change also
 * goes to the callback.
 */
class TextWatcherState(
    private val dialog: MaterialDialog,
    private val allowEmpty: Boolean,
    private val maxLength: Int?,
    private val waitForPositiveButton: Boolean,
    private val callback: ((MaterialDialog, CharSequence) -> Any?)?
) : (CharSequence) -> Unit {
    override fun invoke(text: CharSequence) {
        // maxLength null means no limit; e.g. with maxLength 5 the button is disabled from the
        // sixth character.
        val tooLong = maxLength != null && text.length > maxLength
        dialog.setActionButtonEnabled(WhichButton.POSITIVE, (allowEmpty || text.isNotEmpty()) && !tooLong)
        // With waitForPositiveButton the callback hears only the submitted text.
        if (!waitForPositiveButton) callback?.invoke(dialog, text)
    }
}
