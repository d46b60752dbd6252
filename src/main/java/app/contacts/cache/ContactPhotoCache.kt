/*
 * Keeps avatar bitmaps as files in the app's cache directory, one path per AvatarSource built from
 * its prefixedKey("cache"). showContactPhoto and showShapeablePhoto show the file when it exists;
 * otherwise they have the AvatarSource load into a target bound to that path. showContactPhoto's
 * own view target writes the loaded bitmap there as a PNG. deleteCachedPhoto removes one file and,
 * when asked, runs a full ContactCache.clearCache first.
 */
package app.contacts.cache

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.avatar.AvatarSource
import app.avatar.CachedPhotoSource
import app.target.ViewLoadTarget
import app.transition.LoadTransition
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.imageview.ShapeableImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream

object ContactPhotoCache {

    /**
     * With the flag set and a CachedPhotoSource whose sourceId is -2, the whole contact cache is
     * cleared before this file is deleted; a failed delete is ignored.
     */
    fun deleteCachedPhoto(context: Context, contact: AvatarSource, refeshAllIfExListImg : Boolean) {
        if (refeshAllIfExListImg &&
            contact is CachedPhotoSource &&
            contact.sourceId == 0L - 2L)
            ContactCache.clearCache(context)
        val path = getCachePath(context, contact)
        try { File(path).delete() } catch (ioe: Exception) {}
    }

    fun getCachePath(context: Context, contact: AvatarSource)
        = context.cacheDir.absolutePath + "/" + contact.prefixedKey("cache")

    // affiche l'image du cache, sinon la charge et l'ecrit dans le cache
    fun showContactPhoto(context: Context, contact: AvatarSource, imageView: ImageView?) {
        val filepath = getCachePath(context, contact)
        // A cached file is decoded synchronously on the calling thread, and nothing is loaded.
        if (File(filepath).exists()) {
            imageView?.setImageBitmap(BitmapFactory.decodeFile(filepath))
            return
        }
        try {
            contact.loadIntoTarget(context,
                if (imageView != null)
                    object : ViewLoadTarget(imageView) {
                        // Shows the loaded bitmap, then stores it as a PNG at the cache path so
                        // the next call takes the file branch. PNG is lossless, so the quality
                        // value has no effect, and a write failure only prints its trace.
                        override fun onResourceReady(
                            resource: Any,
                            transition: LoadTransition?
                        ) {
                            val resourceMapped = resource as Bitmap
                            imageView.setImageBitmap(resourceMapped)
                            try {
                                val out = FileOutputStream(filepath)
                                resourceMapped.compress(
                                    Bitmap.CompressFormat.PNG,
                                    100, out
                                )
                                out.close()
                            } catch (exc: Exception) {
                                exc.printStackTrace()
                            }
                        }

                        override fun onLoadCleared() {}
                        override fun onLoadFailed(errorDrawable: Drawable?) {}
                    }
                else BitmapFileTarget2(filepath)
            )
        } catch (ignored: Exception) { ignored.printStackTrace() }
    }

    // met une image d'un cache, ou assigne une image d'un AvatarSource
    fun showShapeablePhoto(context: Context, contact: AvatarSource, shapedImageView: ShapeableImageView?) {
        val filepath = getCachePath(context, contact)
        val file = File(filepath)
        if (file.exists()) {
            BitmapFactory.decodeFile(filepath)
            if (shapedImageView != null) {
                try {
                    // Glide's memory and disk caches are skipped so the file is read on every
                    // call, since a rewritten file keeps the same path.
                    Glide.with(context).load(file)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(shapedImageView)
                } catch (ignored : Exception) {}
            }
        } else {
            try {
                val target = when (shapedImageView) {
                    null -> BitmapFileTarget2(filepath)
                    else -> BitmapFileTarget(shapedImageView, filepath)
                }
                // Loading is started on the main dispatcher, so this method returns before
                // loadIntoTarget runs.
                GlobalScope.launch(Dispatchers.Main) {
                    contact.loadIntoTarget(context, target)
                }
            } catch (ignored: Exception) { ignored.printStackTrace() }
        }
    }
}
