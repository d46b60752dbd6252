/*
 * Backs a drag-to-reorder list of in-call buttons that mixes title rows and icon rows. The view
 * type from getItemViewType picks the holder in onCreateViewHolder, and the payload overload of
 * onBindViewHolder fills that holder, so both must use the same codes. Drags rearrange the shared
 * items list in place.
 */
package app.prefs.dialogs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import G7.IconTextBinding
import G7.LinearTextBinding
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter as DraggableAdapter
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange as DraggableRange
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder as DraggableViewHolder
import com.welvono.fsci.view.preferences.IncallbuttonItemType as ButtonType

class ItemListAdapter(private val items: ArrayList<IncallbuttonItem>) : RecyclerView.Adapter<ItemListAdapter.BaseViewHolder>(), DraggableAdapter<ItemListAdapter.BaseViewHolder> {



    abstract class BaseViewHolder protected constructor(itemView: View) : DraggableViewHolder(itemView)

    init {
        /**
         * Stable ids come from IncallbuttonItem.id, so every id in the list must be unique.
         */
        setHasStableIds(true)
    }

    class ItemHolder(binding: IconTextBinding) : BaseViewHolder(binding.root) {
        val textView: TextView
        val imageView: AppCompatImageView

        init {
            textView = binding.label
            imageView = binding.icon
        }
    }


    class TitleHolder(binding: LinearTextBinding) : BaseViewHolder(binding.root) {
        val textView: TextView = binding.label
    }

    override fun getItemId(position: Int): Long {
        return items[position].id
    }

    override fun getItemViewType(position: Int): Int {
        // Type 0 means a title row and type 1 means an icon row; onCreateViewHolder and
        // onBindViewHolder rely on these codes.
        return (if (items[position].type == ButtonType.Title) 0 else 1)
    }



    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Left empty because the payload overload below is overridden, and RecyclerView calls that
     * overload instead of this one.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        val type = getItemViewType(position)
        val itemList = items
        // These casts hold only because onCreateViewHolder creates a TitleHolder for type 0 and an
        // ItemHolder otherwise.
        if (type == 0) {
            (holder as TitleHolder).textView.text = holder.textView.context.getText(itemList[position].stringId)
        } else if (type == 1) {
            (holder as ItemHolder).textView.text = holder.textView.context.getText(itemList[position].stringId)
            holder.imageView.setImageResource(itemList[position].resId)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == 0) {
            val binding = LinearTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return TitleHolder(binding)
        } else {
            val binding = IconTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ItemHolder(binding)
        }
    }

    override fun onMoveItem(fromPosition: Int, toPosition: Int) {
        // The item is removed and then inserted at the target index. For example, moving from 2 to
        // 4 in [A,B,C,D,E] gives [A,B,D,E] and then [A,B,D,E,C].
        val item = items.removeAt(fromPosition)

        items.add(toPosition, item)
    }

    override fun onItemDragStarted(position: Int) {
    }

    override fun onItemDragFinished(fromPosition: Int, toPosition: Int, result: Boolean) {
    }

    override fun onCheckCanStartDrag(holder: BaseViewHolder, position: Int, x: Int, y: Int): Boolean {
        // Only Item rows can be picked up, so title rows never start a drag.
        return items[position].type == ButtonType.Item
    }

    override fun onGetItemDraggableRange(holder: BaseViewHolder, position: Int): DraggableRange? {
        // The range starts at 1, so nothing can be dropped at index 0 and the first row stays in
        // place.
        return DraggableRange(1, items.size - 1)
    }

    /**
     * Any drop inside the range is accepted, so dragged items can pass title rows that sit below
     * index 0.
     */
    override fun onCheckCanDrop(draggingPosition: Int, dropPosition: Int): Boolean = true

    companion object

}
