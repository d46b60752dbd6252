/*
 * Shows an image picked by uri so that it fills this layout. setImageURI adds a center-cropped
 * ImageView, copies the uri's content into a file in the app cache, then has Glide load that
 * file's path into the new view.
 */
package com.welvono.fsci.view.main.crop

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class CropView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned only inside setImageURI; each call replaces it with a fresh ImageView.
     */
    private lateinit var imageView: ImageView

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    // Copies the content behind the uri into a cache file and returns its path, or null when the uri has no authority
    private fun saveUriToTempFile(context: Context, uri: Uri): String? {
        if (uri.authority == null) return null


        val inputStream = context.contentResolver.openInputStream(uri)
        // The "crop" prefix plus an empty suffix gives a uniquely named file with no extension in
        // the cache directory.
        val tempFile = File.createTempFile("crop", "", context.cacheDir)
        val outputStream = FileOutputStream(tempFile)
        // Both streams close when the block ends; if openInputStream gave null, the temp file is
        // left empty.
        inputStream.use { input ->
            outputStream.use { output ->
                input?.copyTo(output)
            }
        }

        return tempFile.absolutePath
    }

    @Throws(IOException::class)
    fun setImageURI(uri: Uri) {

        // A new child is added on every call, so repeated calls stack ImageViews inside this
        // layout.
        imageView = ImageView(context)

        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )

        addView(imageView, layoutParams)

        val path = saveUriToTempFile(context, uri)
        Glide.with(context).load(path).into(imageView)
    }
}
