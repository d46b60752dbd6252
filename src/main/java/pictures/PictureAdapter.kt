package pictures

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.avatar.AvatarSource
import app.contacts.cache.ImageLoader
import base.BaseFragment
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder
import com.welvono.fsci.R

/**
 * The grid of a contact's pictures (position = picture number); pictures are dragged to reorder
 * them, the drag manager's listener moving the files when a drag ends.
 */
class PictureAdapter(
    private val context: Context,
    private val contact: AvatarSource,
    private val fragment: BaseFragment,
    private val recyclerView: RecyclerView
) : RecyclerView.Adapter<PictureAdapter.PictureHolder>(), DraggableItemAdapter<PictureAdapter.PictureHolder> {

    class PictureHolder(val imageView: ImageView) : AbstractDraggableItemViewHolder(imageView)

    init {
        /**
         * The draggable wrapper expects stable ids; here an id is simply the position.
         */
        setHasStableIds(true)
    }

    /**
     * The count is read from the contact each time, so added or removed pictures show after a
     * notify.
     */
    override fun getItemCount(): Int = contact.countPictures(context)

    override fun getItemId(position: Int): Long = position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PictureHolder =
        PictureHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_slideshow_picture, parent, false) as ImageView)

    override fun onBindViewHolder(holder: PictureHolder, position: Int) {
        // The position is also the picture number, so cell N shows picture N's file.
        ImageLoader.loadImageFile(context, contact.getPicturePath(context, position), BitmapImageViewTarget(holder.imageView), 0)
    }

    /**
     * Any picture can be dragged, from any point of its cell.
     */
    override fun onCheckCanStartDrag(holder: PictureHolder, position: Int, x: Int, y: Int): Boolean = true

    /**
     * A null range lets a drag move across the whole grid.
     */
    override fun onGetItemDraggableRange(holder: PictureHolder, position: Int): ItemDraggableRange? = null

    override fun onMoveItem(fromPosition: Int, toPosition: Int) {
    }

    /**
     * Every drop position is accepted.
     */
    override fun onCheckCanDrop(draggingPosition: Int, dropPosition: Int): Boolean = true

    override fun onItemDragStarted(position: Int) {
    }

    override fun onItemDragFinished(fromPosition: Int, toPosition: Int, result: Boolean) {
    }
}
