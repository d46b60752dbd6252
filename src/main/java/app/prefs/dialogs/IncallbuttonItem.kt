/*
 * Holds one row of the in-call button list: a stable id, a row type, a label string and an icon
 * drawable.
 */
package app.prefs.dialogs

import androidx.annotation.DrawableRes
import com.welvono.fsci.view.preferences.IncallbuttonItemType as ButtonType
import androidx.annotation.StringRes

data class IncallbuttonItem(
        val id: Long,
        val type: ButtonType,
        @StringRes
        val stringId: Int,
        @DrawableRes
        val resId: Int
) {
    /**
     * Builds a Title row, with 0 for the drawable because title rows show no icon.
     */
    constructor(id: Long, @StringRes stringId: Int) : this(id, ButtonType.Title, stringId, 0)
}
