/*
 * Glide target used only to write a loaded bitmap to a file path. Its own load callbacks do
 * nothing. The bitmap arrives through the FutureTarget passed to save.
 */
package com.welvono.fsci.controller.service

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.FileOutputStream

class ThumbGlideTarget : CustomTarget<Bitmap>{
    private val filePath: String
    constructor(filePath: String) {
        this.filePath = filePath
    }

    /**
     * futureTarget.get() blocks the calling thread until Glide finishes loading. Any failure while
     * loading or writing is swallowed, so the caller can't tell whether the file was written.
     */
    fun save(futureTarget: FutureTarget<Bitmap>) {
        // save the Bitmap as PNG to filePath
        try {
            val bitmap = futureTarget.get()
            val hueFile = FileOutputStream(filePath)
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, hueFile)
            hueFile.close()
        } catch (e: Exception) {
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        // no op
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
    }
}
