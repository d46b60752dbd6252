/*
 * RecyclerView adapter for a footage grid. When ads are shown, the first four cells show built-in
 * pictures, and the cells after them map to the footage items shifted by that offset. Each footage
 * cell loads its thumbnail from a server URL through Glide and shows a progress bar until
 * ThumbnailLoadListener ends the load; on success that listener also sets the click handler and
 * lock overlay. onFootageClick and onPositionClick are lateinit, so reading either before it is
 * assigned throws.
 */
package app.video

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.welvono.fsci.R
import com.welvono.fsci.model.FootageItem
import G7.ImageProgressBinding
import pictures.BuiltinPictures

class FootageAdapter(
        private val context: Context,
        private val items: List<FootageItem>?,
        val unlocked:Boolean,
        val showAds: Boolean
        )
    : RecyclerView.Adapter<FootageAdapter.FootageViewHolder>()
{

    lateinit var onFootageClick: (videoItem: FootageItem) -> Unit
    lateinit var onPositionClick: (Int) -> Unit

    class FootageViewHolder(binding: ImageProgressBinding) :
            RecyclerView.ViewHolder(binding.root) {

        val thumbnail: AppCompatImageView = binding.icon
        val progressBar: ContentLoadingProgressBar = binding.progressBar
        val lockLayout: FrameLayout = binding.frame
    }

    // The first positions show the built-in pictures when ads are enabled
    val adOffset = if (showAds) 4 else 0

    override fun getItemCount(): Int {
        val itemCount = items?.size ?: 0
        // adCount equals adOffset, so 10 items with ads give 14 cells; null items with ads give
        // only the 4 built-in cells, and null items without ads give none.
        val adCount = if (showAds) adOffset else 0
        val res = itemCount + adCount
        return res
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): FootageAdapter.FootageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.image_progress, parent, false)
        return FootageAdapter.FootageViewHolder(ImageProgressBinding.bind(view))
    }

    override fun onBindViewHolder(viewHolder: FootageAdapter.FootageViewHolder, position: Int) {


        val lockLayout = viewHolder.lockLayout
        val progressBar = viewHolder.progressBar


        val thumbnail = viewHolder.thumbnail

        // With ads on, positions 0 to 3 pass straight to BuiltinPictures; with ads off adOffset is
        // 0 and this branch never runs.
        if (position < adOffset) {
            Glide.with(context).load(BuiltinPictures.imageAt(position)).into(thumbnail)
            progressBar.hide()
            // Recycled holders may still show the lock from an earlier premium item, so it is
            // cleared here.
            lockLayout.isVisible = false
            thumbnail.setOnClickListener(
                BuiltInClickListener(this,position)
            )

        } else {
            items?.let{items ->
                val videoItem = items[position-adOffset]
                val url = videoItem.run {
                    // The base comes from the fsci.footageServer system property, or the built-in
                    // default, followed by /footage2/video/ and the item's thumbnail name.
                    System.getProperty("fsci.footageServer", "https://footage.example") + "/footage2/video/${this.thumbnail}"
                }
                // The lock starts hidden; ThumbnailLoadListener shows it only after a successful
                // load of a premium item the adapter has not unlocked.
                lockLayout.isVisible = false
                progressBar.show()

                // The listener gets the URL so a failed load can log it.
                Glide.with(context).load(url)
                    .listener(
                        ThumbnailLoadListener(
                            url,
                            viewHolder,
                            videoItem,this
                        )
                    )
                    .into(thumbnail)

            }

        }
    }
}
