/*
 * Glide listener for one footage thumbnail. On failure it logs the URL and hides the spinner. On
 * success it hides the spinner, makes the thumbnail open the item, and shows the lock overlay for
 * premium items the adapter has not unlocked.
 */
package app.video

import android.graphics.drawable.Drawable
import android.util.Log
import androidx.core.view.isVisible
import com.bumptech.glide.load.engine.GlideException
import com.welvono.fsci.model.FootageItem
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ThumbnailLoadListener (
    private val message: String,
    private val viewHolder: FootageAdapter.FootageViewHolder,
    private val item: FootageItem,
    private val adapter: FootageAdapter
        ) : RequestListener<Drawable>{
            override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean): Boolean {
                message.let{ msg ->
                    val errorMessage = "err = $msg"
                    // Any exception from logging is ignored, so the progress bar below is still
                    // hidden.
                    try {
                        Log.i("FSCI", errorMessage)
                    } catch (e: Exception) {}
                }
                viewHolder.progressBar.hide()
                // Returning true marks the failure as handled, so Glide does not pass it on to the
                // target.
                return true
            }

            override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean): Boolean {

                viewHolder.progressBar.hide()
                // The click handler is installed only once the thumbnail has loaded.
                val fc = FootageClickListener(adapter,item)
                viewHolder.thumbnail.setOnClickListener(fc)
                // For example, a premium item shows the lock while the adapter is locked; a free
                // item, or any item once unlocked, keeps the lock hidden as set in
                // onBindViewHolder.
                if (item.premium && !adapter.unlocked)
                    viewHolder.lockLayout.isVisible = true
                // Returning false lets Glide put the drawable into the thumbnail as usual.
                return false
            }
        }
