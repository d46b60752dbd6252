/*
 * Reports whether a dialog's action layout shows any button or a visible checkbox prompt; a null
 * layout counts as having neither.
 */
package app.dialog

import com.afollestad.materialdialogs.internal.button.DialogActionButtonLayout
import utils.ViewUtils

object ButtonLayoutChecker {
    @JvmStatic
    fun hasButtonsOrPrompt(buttonLayout: DialogActionButtonLayout?): Boolean {
        return buttonLayout?.run {
            visibleButtons.isNotEmpty() || ViewUtils.isVisible(checkBoxPrompt)
        } ?: false
    }
}
