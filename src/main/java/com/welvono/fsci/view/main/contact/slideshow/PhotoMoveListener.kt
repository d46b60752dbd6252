package com.welvono.fsci.view.main.contact.slideshow

import android.util.Log
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager

/**
 * Renames the contact's picture files when a picture is dragged to a new position.
 *
 * @param fragment   Contact fragment
 * @param holder     Holder of the picture list
 */
class PhotoMoveListener(
    private val fragment: ContactSlideshowFragment,
    private val holder: SlideshowAdapter.SlideshowViewHolder
) : RecyclerViewDragDropManager.OnItemDragEventListener {

    override fun onItemDragStarted(position: Int) {}

    /**
     * Example, from 1 to 3: 1→-1, 2→1, 3→2, -1→3. Files for indexes outside from..to are
     * untouched.
     */
    override fun onItemDragFinished(from: Int, to: Int, result: Boolean) {
        try {
            Log.i("FSCI", "move from $from to $to")
        } catch (ignored: Exception) {
        }

        if (from != to) {
            // Park the moved picture at -1, shift the pictures in between, then put it at its target
            fragment.renamePhoto(from, -1)

            if (from > to) {
                for (i in from - 1 downTo to) {
                    fragment.renamePhoto(i, i + 1)
                }
            } else {
                for (i in from + 1..to) {
                    fragment.renamePhoto(i, i - 1)
                }
            }

            fragment.renamePhoto(-1, to)

            // Both lists are redrawn so the header row also reflects a change to slot 0.
            holder.recyclerView.adapter?.notifyDataSetChanged()
            fragment.refreshAdapter()
        }
    }

    override fun onItemDragPositionChanged(fromPosition: Int, toPosition: Int) {}
    override fun onItemDragMoveDistanceUpdated(offsetX: Int, offsetY: Int) {}
}
