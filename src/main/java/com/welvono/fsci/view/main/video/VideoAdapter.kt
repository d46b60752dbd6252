/*
 * RecyclerView adapter that lists built-in raw thumbnails first, then remote footage thumbnails
 * loaded with Glide. Positions below builtInSize index the built-in resources, and higher
 * positions are offset into footages. onClick and onClickBuiltIn are lateinit, so they must be
 * assigned before any item is tapped. A remote item becomes clickable, and may show its lock
 * overlay, only after its image has loaded.
 */
package com.welvono.fsci.view.main.video

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.welvono.fsci.R
import com.welvono.fsci.lib2d.BuiltInRaw
import com.welvono.fsci.model.FootageItem
import com.welvono.libcommon.controller.tool.LOG

class VideoAdapter(val context: Context, private val footages : List<FootageItem>?, private val isPremium : Boolean, val showBuiltIn : Boolean) : RecyclerView.Adapter<VideoAdapter.FootageViewHolder>() {

    /**
     * This is zero when showBuiltIn is false, so every position then maps straight into footages.
     */
    val builtInSize = if (showBuiltIn) BuiltInRaw.size else 0

    lateinit var onClick: (FootageItem) -> Unit
    lateinit var onClickBuiltIn: (Int) -> Unit


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FootageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_footage,parent,false)
        return FootageViewHolder(view)

    }

    override fun getItemCount(): Int {
        // A null footages list counts as zero items, so the total is just the built-in count.
        return (footages?.size ?: 0) + if (showBuiltIn) BuiltInRaw.size else 0
    }

    override fun onBindViewHolder(vh: FootageViewHolder, position: Int) {

        if (isBuiltIn(position)) {
            // The position is used directly as the built-in index, which is valid because it is
            // below builtInSize.
            Glide.with(context)
                .load(BuiltInRaw.getBuiltInImageRawRes(position))
                .into(vh.imageView)

            // Recycled holders may still show a spinner or lock from a remote item, so both are
            // cleared here.
            vh.progressBar.hide()
            vh.frameLayoutLock.visibility = View.GONE

            vh.imageView.setOnClickListener {
                onClickBuiltIn(position)
            }
        } else {
            footages ?: return

            // Built-ins come first, so with 3 built-ins, position 5 reads footages[2].
            val item = footages[position - builtInSize]
            // The item's thumbnail name is appended to a fixed base address.
            val str = "https://media-host.example/footage2/video/" + item.thumbnail

            // The lock and click listener are reset because the holder may be recycled from
            // another item, and the spinner shows until Glide reports back.
            vh.frameLayoutLock.visibility = View.GONE
            vh.imageView.setOnClickListener(null)
            vh.progressBar.show()

            Glide.with(context)
                .load(str)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>?, isFirstResource: Boolean): Boolean {
                        LOG.i("err = $str")
                        vh.progressBar.hide()

                        // Returning true tells Glide the failure is handled, so the target's own
                        // failure handling is skipped and the item stays unclickable.
                        return true
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        vh.progressBar.hide()
                        vh.imageView.setOnClickListener { onClick(item) }

                        // The lock overlay appears only for premium items when the adapter was
                        // built with isPremium false.
                        if (item.premium && !isPremium)
                            vh.frameLayoutLock.visibility = View.VISIBLE

                        // Returning false lets Glide set the drawable on imageView as usual.
                        return false
                    }



                }).into(vh.imageView)
        }
    }

    private fun isBuiltIn(position: Int) : Boolean {
        return position < builtInSize
    }

    /**
     * Looks up the item_footage views once per holder so each bind can reuse them.
     */
    class FootageViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        internal var imageView : AppCompatImageView = itemView.findViewById(R.id.imageViewThumb)
        internal var progressBar : ContentLoadingProgressBar = itemView.findViewById(R.id.progressBar)
        internal var frameLayoutLock : FrameLayout = itemView.findViewById(R.id.frameLayoutLock)

    }
}
