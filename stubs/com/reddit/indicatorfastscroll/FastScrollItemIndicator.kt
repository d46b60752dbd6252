// Stands in for com.reddit.indicatorfastscroll (reddit's indicator-fastscroll, not served):
// only the members the app calls.
package com.reddit.indicatorfastscroll

import androidx.annotation.DrawableRes

/** What the fast scroller shows for a section: a text (a letter) or an icon. */
sealed class FastScrollItemIndicator {
    data class Text(val text: String) : FastScrollItemIndicator()
    data class Icon(@DrawableRes val iconRes: Int) : FastScrollItemIndicator()
}
