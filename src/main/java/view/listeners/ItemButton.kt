/*
 * Row model holding an icon resource, a title string resource and a click action.
 */
package view.listeners

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class ItemButton(
	@DrawableRes val iconRes: Int,
	@StringRes val titleRes: Int,
	val onClick: () -> Any?
)
