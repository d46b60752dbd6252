package app.ui.adapter

import android.view.View
import com.welvono.fsci.model.theme.ThemeItem

/**
 * Click on a tile of the theme grid: hands the item to the adapter's onItemClick hook (no hook, no
 * action). position is the tile's place when it was bound.
 */
class ThemeClickListener(private val adapter: ThemeAdapter, private val item: ThemeItem, val position: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // onItemClick is read at tap time, so a hook set after binding still applies.
        adapter.onItemClick?.invoke(item)
    }
}
