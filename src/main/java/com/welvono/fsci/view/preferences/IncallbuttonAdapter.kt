/*
 * Drag-to-reorder list of in-call buttons that mixes title rows and item rows, backed by the
 * caller's items list, which is changed in place on every move. getItemViewType routes titles and
 * items to separate layouts and holders. Only item rows can start a drag, and only within
 * positions 1 to size-1. Stable ids come from each item's id, so ids must be unique for rows to be
 * tracked while they move. Binding happens in the payload overload; the two-argument overload is
 * empty.
 */
package com.welvono.fsci.view.preferences

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder
import com.welvono.fsci.R

class IncallbuttonAdapter(
    val items: ArrayList<IncallbuttonItem>
) : RecyclerView.Adapter<IncallbuttonAdapter.ViewHolder>(), DraggableItemAdapter<IncallbuttonAdapter.ViewHolder> {

    override fun onGetItemDraggableRange(holder: ViewHolder, position: Int): ItemDraggableRange {
        // The range is inclusive and leaves out position 0; with 5 items it is 1..4, so whatever
        // sits first stays first.
        return ItemDraggableRange(1, this.items.size - 1);
    }

    override fun onCheckCanStartDrag(holder: ViewHolder, position: Int, x: Int, y: Int): Boolean {
        // Title rows cannot be picked up, but onCheckCanDrop accepts every target in range, so
        // items may be dropped between or around titles.
        return items[position].type == IncallbuttonItemType.Item
    }

    override fun onMoveItem(fromPosition: Int, toPosition: Int) {
        // Remove-then-insert shifts the rows in between: moving 1 to 3 in [T,A,B,C] gives [T,B,C]
        // and then [T,B,C,A].
        val item = items.removeAt(fromPosition);
        items.add(toPosition, item);
    }

    abstract class ViewHolder(itemView: View) : AbstractDraggableItemViewHolder(itemView)

    class ViewHolderItem(itemView: View) : ViewHolder(itemView) {
        val itemText: TextView = itemView.findViewById(R.id.item_text)
        val imageView: AppCompatImageView = itemView.findViewById(R.id.imageView)
    }

    class ViewHolderTitle(itemView: View) : ViewHolder(itemView) {
        val itemText: TextView = itemView.findViewById(R.id.item_text)
    }

    init {
        // Stable ids must be enabled before the adapter is observed, because setHasStableIds
        // throws once observers are registered.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    companion object {
        const val VIEW_TYPE_TITLE = 0
        const val VIEW_TYPE_ITEM = 1
    }

    override fun getItemViewType(position: Int): Int {
        // Any type other than Title is drawn as an item row.
        return if (items[position].type == IncallbuttonItemType.Title) {
            VIEW_TYPE_TITLE
        } else {
            VIEW_TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = when (viewType) {
            VIEW_TYPE_TITLE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_incallbutton_title, parent, false)
                ViewHolderTitle(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_incallbutton, parent, false)
                ViewHolderItem(view)
            }
        }

        return holder
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        when (getItemViewType(position)) {
            VIEW_TYPE_TITLE -> {
                val holder = viewHolder as ViewHolderTitle
                // stringId and resId are resource ids, resolved with the context of the row's own
                // view.
                holder.itemText.text = holder.itemText.context.getText(items[position].stringId)
            }
            VIEW_TYPE_ITEM -> {
                val holder = viewHolder as ViewHolderItem
                holder.itemText.text = holder.itemText.context.getText(items[position].stringId)
                holder.imageView.setImageResource(items[position].resId)
            }
        }
    }

    override fun getItemId(position: Int): Long {
        return items[position].id
    }

    /**
     * RecyclerView binds through the payload overload above, so this overload is not reached by
     * it.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

    }

    override fun onCheckCanDrop(draggingPosition: Int, dropPosition: Int): Boolean {
        return true
    }

    override fun onItemDragFinished(fromPosition: Int, toPosition: Int, result: Boolean) {
    }

    override fun onItemDragStarted(position: Int) {
    }

}
