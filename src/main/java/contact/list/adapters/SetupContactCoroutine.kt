/*
 * Finishes binding one contact row after a random pause: it loads the photo into the thumbnail,
 * waits again, then sets the badge icons. Each stage first checks that the row's tag still equals
 * the tag from its bind, so work for a row since rebound to another contact is dropped.
 */
package contact.list.adapters

import android.content.Context
import app.avatar.AvatarSource
import app.contacts.cache.ContactPhotoCache
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import java.io.File

/**
 * hasIcon and hasRingtone are read only after the second delay, so a value the caller sets on them
 * meanwhile is the one shown.
 */
suspend fun setupContact(
    holder: MainListAdapter.ContactHolder,
    viewTag: String,
    adapter: MainListAdapter,
    contact: AvatarSource,
    android: Context,
    showBadge: Boolean,
    hasIcon: Ref.BooleanRef,
    hasVideo: Boolean,
    isSynced: Boolean,
    isBlocked: Boolean,
    hasTheme: Boolean,
    hasSim: Boolean,
    hasRingtone: Ref.BooleanRef
) {
    // Random wait of 0 to 400 ms
    val delay1 = (Math.random() * 5).toInt() * 100L
    delay(delay1)

    // The tag check skips rows that were rebound to another contact meanwhile
    if (holder.initialView.tag == viewTag && adapter.fragment.isAdded) {
        // If the check throws, the result is null and the photo step is skipped, leaving the
        // placeholder.
        val isUnavailable = try {
            contact.isUnavailable(android)
        } catch (e: Exception) {
            null
        }
        
        if (isUnavailable != null) {
            var highlightView = holder.initialView
            var setArbitraryColor = holder.thumbView
            try {
                // True loads the built-in picture id; false loads the contact's GIF path if that
                // file exists, otherwise the photo cache.
                if (isUnavailable) {
                    if (highlightView.tag == viewTag) {
                        // Memory and disk caching are both bypassed, so the image is decoded again
                        // on every bind.
                        Glide.with(android).asBitmap().skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .load(contact.getBuiltinPicId(android))
                            .apply(RequestOptions.circleCropTransform())
                            .into(setArbitraryColor)
                    }
                } else {
                    val file = File(contact.getGifPath(android))
                    if (file.exists()) {
                        if (highlightView.tag == viewTag) {
                            Glide.with(android).asBitmap().skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .load(file)
                                .apply(RequestOptions.circleCropTransform())
                                .into(setArbitraryColor)
                        }
                    } else {
                        ContactPhotoCache.showShapeablePhoto(android, contact, setArbitraryColor)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    // Example: a random 0.73 gives 3.65, truncated to 3, so 300 ms; the step is always 100 ms.
    val delay2 = (Math.random() * 5).toInt() * 100L
    delay(delay2)

    // This check omits the isAdded test of the first stage.
    if (holder.initialView.tag == viewTag) {
        // Example: showBadge true and hasIcon true hide the HD badge but show the slideshow badge,
        // so at most one of the two is visible.
        val shouldShowBadge = if (showBadge && !hasIcon.element) true else false
        adapter.setFeatureVisible(holder.hdIcon, shouldShowBadge)
        adapter.setFeatureVisible(holder.slideshowIcon, hasIcon.element)
        adapter.setFeatureVisible(holder.videoIcon, hasVideo)
        adapter.setFeatureVisible(holder.syncIcon, isSynced)
        adapter.setFeatureVisible(holder.blockIcon, isBlocked)
        adapter.setFeatureVisible(holder.themeIcon, hasTheme)
        adapter.setFeatureVisible(holder.simIcon, hasSim)
        adapter.setFeatureVisible(holder.ringtoneIcon, hasRingtone.element)
    }
}
