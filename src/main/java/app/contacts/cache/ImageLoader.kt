package app.contacts.cache

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.target.Target
import java.io.File

/**
 * Loads avatar pictures (a picture file or a built-in raw picture) into Glide targets. Glide's
 * caches are skipped, since a picture file is rewritten in place when the user changes it.
 */
object ImageLoader {

    /** A failed load (missing file, wrong thread) leaves the target untouched. */
    fun loadImageFile(context: Context, path: String, target: Target<Bitmap>, crossFade: Int) {
        // Errors from a missing file, or a file target loaded on the main thread, are swallowed,
        // so the target keeps what it showed.
        try {
            load(context, File(path), target, crossFade)
        } catch (e: Exception) {
        }
    }

    /**
     * Unlike the file variant, errors here reach the caller.
     */
    fun loadImageResource(context: Context, res: Int, target: Target<Bitmap>, crossFade: Int) {
        load(context, res, target, crossFade)
    }

    private fun load(context: Context, model: Any, target: Target<Bitmap>, crossFade: Int) {
        if (target is BitmapFileTarget2) {
            // A file target gets a blocking 128x128 thumbnail, saved by the target itself; this
            // must not run on the main thread.
            val future = Glide.with(context).asBitmap().load(model)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .submit(128, 128)
            target.saveBitmap(future)
            // The future is cleared once saveBitmap returns, so Glide can reuse the bitmap.
            Glide.with(context).clear(future)
            return
        }
        var request = Glide.with(context).asBitmap().load(model)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
        // Any positive value switches on the same 300 ms fade.
        if (crossFade > 0) request = request.transition(BitmapTransitionOptions.withCrossFade(300))
        request.into(target)
    }
}
