/*
 * Shows theme thumbnails in a RecyclerView, choosing one of three card kinds per item on each
 * bind. An item with an empty id becomes a plus-icon card. An item without an icon URL reads its
 * icon from the app's themes folder and shows an uninstall button. Any other item loads its icon
 * URL through Glide, with a progress bar shown until the request succeeds or fails. Each card's
 * click goes to a ThemeClickListener built from the adapter, item and position.
 */
package app.ui.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.welvono.fsci.R
import com.welvono.fsci.model.theme.ThemeItem
import G7.CardProgressBinding
import java.io.File

class ThemeAdapter(val context: Context, val fragment: Fragment, var items: ArrayList<ThemeItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var filterPredicate: ((ThemeItem) -> Boolean)? = null
    var onItemClick: ((ThemeItem) -> Unit)? = null

    class ThemeViewHolder(binding: CardProgressBinding) : RecyclerView.ViewHolder(binding.root) {
        val thumbnailView : AppCompatImageView = binding.image
        val progressBar : ProgressBar = binding.progressBar

        val uninstallButton : ImageButton = binding.button
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val viewHolder = holder as ThemeViewHolder
        // Reset first because holders are recycled; only the local-icon branch turns the uninstall
        // button back on.
        viewHolder.uninstallButton.visibility = View.GONE
        viewHolder.progressBar.visibility = View.INVISIBLE

        // An empty id marks the add card, which gets the bundled plus drawable instead of a theme
        // icon.
        if (item.id.isEmpty()) {
            Glide.with(context)
                .load(R.drawable.ic_plus)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(viewHolder.thumbnailView)

            viewHolder.progressBar.visibility = View.INVISIBLE
        }
        else{
            // Without an icon URL the icon comes from local files, and the card's uninstall button
            // is wired to a ThemeItemClickListener for this item.
            if (item.iconUrl == null) {
                viewHolder.uninstallButton.visibility = View.VISIBLE
                viewHolder.uninstallButton.setOnClickListener(ThemeItemClickListener(this, item))

                // The path is filesDir/themes/<id>/<id>.png; for example, id "a1" gives
                // themes/a1/a1.png. mkdirs creates only the themes folder, not the per-theme
                // folder.
                val file = File(File(context.filesDir, "themes").apply { mkdirs() }, item.id)
                val iconFile = File(file, item.id + ".png")

                Glide.with(context)
                    .load(iconFile)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(viewHolder.thumbnailView)

                viewHolder.progressBar.visibility = View.INVISIBLE
            }
            else {
                try {
                    Log.i("FSCI", "icon = " + item.iconUrl)
                } catch (e: Exception) {

                }

                // The spinner is shown before the request starts, and both listener callbacks
                // below hide it again.
                viewHolder.progressBar.visibility = View.VISIBLE
                Glide.with(context)
                    .load(item.iconUrl)
                    .listener(object : RequestListener<Drawable> {
                        // Returning true tells Glide the failure is handled, so Glide sets no
                        // error drawable and the thumbnail is cleared by hand instead.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            try {
                                Log.i("FSCI", "exepceiotn")
                            } catch (e: Exception) {

                            }
                            viewHolder.thumbnailView.visibility = View.VISIBLE
                            viewHolder.progressBar.visibility = View.INVISIBLE
                            viewHolder.thumbnailView.setImageDrawable(null)
                            return true
                        }

                        // Returning false lets Glide put the loaded drawable into the target
                        // itself.
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            try {
                                Log.i("FSCI", "resource ready")
                            } catch (e: Exception) {

                            }
                            viewHolder.thumbnailView.visibility = View.VISIBLE
                            viewHolder.progressBar.visibility = View.INVISIBLE
                            return false
                        }
                    }

                    )
                    .into(viewHolder.thumbnailView)
            }
        }

        // This is set after all branches, so every card kind, the plus card included, gets the
        // same click handling.
        val listener = ThemeClickListener(this, item, position)
        viewHolder.itemView.setOnClickListener(listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ThemeViewHolder(CardProgressBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    /** Redraws the grid after its items were replaced. */
    fun refresh() = notifyDataSetChanged()
}
