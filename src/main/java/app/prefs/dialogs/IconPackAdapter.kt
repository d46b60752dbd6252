/*
 * Lists every entry of IconPack.Iicon_packs as an image showing that pack's first drawable, and
 * attaches an ItemClickListener built from the adapter and the row position to each image.
 */
package app.prefs.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import G7.DualImageBinding
import dialog.AlertDialogBuilder
import iconpack.IconPack

class IconPackAdapter(val context: Context, val listener: AlertDialogBuilder)  : RecyclerView.Adapter<IconPackAdapter.ImageViewHolder>() {



    inner class ImageViewHolder(binding: DualImageBinding): RecyclerView.ViewHolder(binding.root) {
        val imageView = binding.imageView
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // The position indexes the same list whose size getItemCount reports, so the two must stay
        // in sync.
        val pack = IconPack.Iicon_packs[position]
        // The first drawable is used as the preview; a pack with an empty drawables list would
        // throw here.
        val resId = pack.drawables[0]
        val mActiveImageView = holder.imageView

        mActiveImageView.setImageResource(resId)

        // A new listener is created on each bind so that it holds the position of the row
        // currently shown.
        mActiveImageView.setOnClickListener(ItemClickListener(this, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val binding = DualImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ImageViewHolder(binding)
    }

    override fun getItemCount() = IconPack.Iicon_packs.size
}
