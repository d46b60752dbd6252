/*
 * Binds a list of avatar sources into a RecyclerView of circular thumbnails with display names.
 * Each bind stamps the thumbnail with a fresh random tag and starts a delayed coroutine. That
 * coroutine loads an image only if the tag is unchanged and the main list adapter's fragment is
 * still added. The image comes from the built-in picture when the contact is unavailable,
 * otherwise from the file at getGifPath if it exists, otherwise from ContactPhotoCache.
 */
package contact.list.adapters

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.avatar.AvatarSource
import app.contacts.cache.ContactPhotoCache
import app.contacts.ContactCapabilities
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.imageview.ShapeableImageView
import com.welvono.fsci.R
import com.welvono.fsci.view.theming.ThemeAppCompatTextView
import G7.AvatarTextBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.UUID

class BigContactListAdapter(
    private val context: Context,
    @JvmField val items: ArrayList<AvatarSource>,
    @JvmField val mainListAdapter: MainListAdapter,
) : RecyclerView.Adapter<BigContactListAdapter.ContactViewHolder>() {

    class ContactViewHolder(binding: AvatarTextBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val thumbnail: ShapeableImageView = binding.avatar
        val nameView: ThemeAppCompatTextView = binding.title
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ContactViewHolder, Count: Int) {
        // A new random string on every bind acts as a generation marker for this holder. It is
        // compared before and after the delays, so a load started for an older bind sees a
        // different tag and does nothing.
        val tag = UUID.randomUUID().toString()
        holder.thumbnail.tag = tag
        val contact = items[Count]
        val displayName = ContactCapabilities.getDisplayName(context, contact)
        holder.nameView.text = displayName
        // The listener is given this adapter and the position as it was when this bind ran.
        holder.thumbnail.setOnClickListener(
            SectionItemClickListener(
                this,
                Count
            )
        )
        // GlobalScope work is not cancelled when the view is recycled; only the tag comparisons
        // keep a stale job from drawing into a reused holder.
        GlobalScope.launch {
            // The tag changes when the holder is rebound, so stale loads are skipped
            if (holder.thumbnail.tag == tag) {
                withContext(Dispatchers.Main) {
                    // With the calls that follow, this adds up to 210 ms of waiting on the main
                    // thread. If a fast scroll rebinds the holder inside that window, the second
                    // tag check fails and no request is made.
                    delay(10)
                    delay(100)
                    (holder.thumbnail.drawable is BitmapDrawable)
                    delay(100)
                    if (holder.thumbnail.tag == tag) {
                        // Nothing is loaded once the owning list fragment is detached.
                        if (mainListAdapter.fragment.isAdded) {
                            val context = this@BigContactListAdapter.context
                            val into = holder.thumbnail
                            if (contact.isUnavailable(context)) {
                                // Skipping both the memory and disk caches forces a fresh decode
                                // on every bind, and the circle crop matches the round avatar
                                // view.
                                Glide.with(context)
                                    .asBitmap()
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .load(contact.getBuiltinPicId(context))
                                    .apply(RequestOptions.circleCropTransform())
                                    .into(into)
                            } else {
                                // Because the request uses asBitmap, an animated file at this path
                                // is shown as a single still frame.
                                val file = File(contact.getGifPath(context))
                                if (file.exists()) {
                                    Glide.with(context)
                                        .asBitmap()
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .load(file)
                                        .apply(RequestOptions.circleCropTransform())
                                        .into(into)
                                } else {
                                    // This is the fallback when the contact is available but has
                                    // no file at the expected path.
                                    ContactPhotoCache.showContactPhoto(
                                        context,
                                        contact,
                                        into
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, ViewType: Int): ContactViewHolder {
        val from = LayoutInflater.from(parent.context)
        val group = parent as ViewGroup?
        val b = AvatarTextBinding.bind(from.inflate(R.layout.avatar_text, group, false))
        return ContactViewHolder(b)
    }
}
