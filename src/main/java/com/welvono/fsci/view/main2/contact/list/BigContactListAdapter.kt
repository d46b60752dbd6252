/*
 * Binds each contact entity to an item_favorite row that shows the contact's name and a thumbnail
 * image. Each bind stamps the holder's image view with a fresh random tag. It then launches a
 * coroutine that waits about 210 ms on the main thread, tints the border from the bitmap currently
 * shown, and loads new media only if the tag still matches and the fragment is visible.
 * mainListAdapter supplies both the click callback and that fragment.
 */
package com.welvono.fsci.view.main2.contact.list

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.welvono.fsci.R
import com.welvono.fsci.controller.service.ContactCacheService
import com.welvono.fsci.model.contact.Contact
import com.welvono.fsci.model.contact.ContactEntity
import com.welvono.fsci.model.contact.getName
import com.welvono.fsci.view.theming.ThemeAppCompatTextView
import com.welvono.fsci.view.view.ShapeImageView
import java.io.File
import java.util.ArrayList
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BigContactListAdapter(val context: Context, val contacts: ArrayList<ContactEntity>, val mainListAdapter: MainListAdapter) : RecyclerView.Adapter<BigContactListAdapter.FavoriteViewHolder>() {

    private var onTouchContact: ((Contact) -> Unit)? = null

    override fun getItemCount(): Int = contacts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_favorite, parent, false)
        val holder = FavoriteViewHolder(v)
        return holder
    }

    /**
     * Position is captured once here and used again by the click listener and the coroutine, so
     * both read whatever sits at that index when they run.
     */
    override fun onBindViewHolder(vh: FavoriteViewHolder, position: Int) {
        // The tag identifies this binding so a recycled holder ignores stale loads
        val id = UUID.randomUUID().toString()
        vh.imageViewThumb.tag = id
        vh.nameEntry.text = contacts[position]?.getName(context)

        // Taps go to mainListAdapter's onTouchContact callback, which is not invoked when that
        // callback is null.
        vh.imageViewThumb.setOnClickListener {
            mainListAdapter.onTouchContact?.invoke(contacts[position])
        }

        GlobalScope.launch {

            // This check runs before any delay, so it only skips binds already replaced by the
            // time the coroutine starts; the recheck after the delays covers later rebinds.
            if (vh.imageViewThumb.tag == id) {
                withContext(Dispatchers.Main) {
                    // Together with the next delays, the thumbnail load starts about 10 + 100 +
                    // 100 = 210 ms after the bind.
                    delay(10)
                    delay(100)

                    // The palette is taken from whatever bitmap the view holds now, which on a
                    // recycled holder can be the previous row's image. If no vibrant swatch
                    // exists, the border falls back to the given gray.
                    if (vh.imageViewThumb.content.drawable is BitmapDrawable) {
                        try {
                            val image = (vh.imageViewThumb.content.drawable as BitmapDrawable).bitmap
                            val palette = Palette.from(image).generate()
                            vh.imageViewThumb.setBorderColor(palette.getVibrantColor(0xFF909090.toInt()))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    delay(100)

                    val contact = contacts[position]
                    // If the holder was rebound (its tag changed) or the fragment is hidden, no
                    // image load starts for this stale bind.
                    if (vh.imageViewThumb.tag == id && mainListAdapter.fragment.isVisible) {
                        // Precedence is built-in GIF, then the GIF file if it exists on disk, then
                        // the cache service. For example, a contact with no built-in GIF and no
                        // file falls through to ContactCacheService.
                        when {
                            contact.willShowBuiltIn(context) -> {
                                // Both memory and disk caching are skipped, so every bind decodes
                                // the GIF again, then cross-fades it in over 500 ms.
                                Glide
                                        .with(context)
                                        .asGif()
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .load(contact.getBuiltInGifRawResource(context))
                                        .transition(DrawableTransitionOptions.withCrossFade(500))
                                        .into(vh.imageViewThumb.content)
                            }
                            File(contact.getContactVideoGifPath(context)).exists() -> {
                                Glide
                                        .with(context)
                                        .asGif()
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .load(File(contact.getContactVideoGifPath(context)))
                                        .transition(DrawableTransitionOptions.withCrossFade(500))
                                        .into(vh.imageViewThumb.content)
                            }
                            else -> {
                                ContactCacheService.getThumbnailFileFromContactEntity(context, contacts[position], vh.imageViewThumb.content)
                            }
                        }
                    }
                }
            }
        }
    }

    fun setOnTouchContact(function: (Contact) -> Unit) {
        onTouchContact = function
    }

    class FavoriteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageViewThumb: ShapeImageView = itemView.findViewById(R.id.imageViewThumb)
        /**
         * Looked up as ThemeAppCompatTextView but held by its AppCompatTextView supertype.
         */
        val nameEntry: AppCompatTextView = itemView.findViewById<ThemeAppCompatTextView>(R.id.name_entry)
    }

}
