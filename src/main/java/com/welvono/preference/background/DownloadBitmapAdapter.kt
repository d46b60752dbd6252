/*
 * Backs a RecyclerView of background thumbnails with a fixed "no picture" item first, then one
 * item per name in bitmaps. Each thumbnail is fetched by Glide from a URL built from its name.
 * Each item passes its adapter position to onClick, but a remote item becomes clickable only after
 * its image has loaded.
 */
package com.welvono.preference.background

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.welvono.preference.R

class DownloadBitmapAdapter(private val context: Context, val dialog: MaterialDialog, val bitmaps: ArrayList<String>, val onClick: (Int) -> Unit) :
    RecyclerView.Adapter<DownloadBitmapAdapter.BitmapViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadBitmapAdapter.BitmapViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_downloadbitmap, parent, false)
        return BitmapViewHolder(view)
    }

    // The first item is the "no picture" entry
    override fun getItemCount() : Int {
        // Position p above zero therefore maps to bitmaps[p - 1], and an empty list still yields
        // one item.
        return bitmaps.size + 1
    }

    override fun onBindViewHolder(holder: DownloadBitmapAdapter.BitmapViewHolder, position: Int) {
        // The spinner is shown first on every bind because a recycled holder may have had it
        // hidden by an earlier load.
        holder.progressBar.show()

        if (position == 0) {
            holder.progressBar.hide()
            holder.imageView.setImageResource(R.drawable.ic_action_no_pic)
            holder.imageView.setOnClickListener{onClick(position)}
        } else {
            // Drops any listener left on a recycled holder, so a thumbnail cannot be picked until
            // Glide reports it ready.
            holder.imageView.setOnClickListener(null)
            // For example, position 3 builds the base URL, then "/backgrounds/", then bitmaps[2],
            // then "_t.webp".
            val url = BackgroundBitmapPreference.serverUrl("https://backgrounds.example") + "/backgrounds/" + bitmaps[position - 1] + "_t.webp"

            Glide.with(context)
                .load(url)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning true marks the failure as handled, so Glide sets no error
                        // image; the spinner stays visible and the item stays unclickable.
                        return true
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        holder.progressBar.hide()
                        holder.imageView.setOnClickListener { onClick(position) }
                        // Returning false lets Glide go on to place the drawable into imageView.
                        return false
                    }
                })
                .into(holder.imageView)
        }
    }

    inner class BitmapViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The non-null assertion throws if item_downloadbitmap lacks this view id.
         */
        val imageView: ImageView = itemView.findViewById<ImageView>(R.id.imageView)!!
        val progressBar: ContentLoadingProgressBar = itemView.findViewById<ContentLoadingProgressBar>(R.id.progressBar)!!
    }
}
