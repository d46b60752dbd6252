/*
 * Loads contact thumbnails and keeps each one as a PNG file in the app cache directory, named from
 * contact.getKey("cache"). On a cache hit the file is shown directly. On a miss,
 * contact.glideBitmap loads the image into a target that shows the bitmap and writes the PNG.
 * Without an ImageView, a ThumbGlideTarget gets the cache path instead. The InThread variant sends
 * the Glide calls to the main dispatcher, and the clear methods delete the file, widening to every
 * contact and group for group id -2.
 */
package com.welvono.fsci.controller.service

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.welvono.fsci.model.contact.ContactEntity
import com.welvono.fsci.model.contact.Group
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object ContactCacheService {

    /**
     * Works synchronously: a cache hit decodes the file on the calling thread.
     */
    fun getThumbnailFileFromContactEntity(context: Context, contact: ContactEntity, imageView: ImageView?) {
        val cacheFilePath = getCacheFilePath(context, contact)
        val cacheFile = File(cacheFilePath)
        if (cacheFile.exists()) {
            if (imageView != null) {
                val bitmap = BitmapFactory.decodeFile(cacheFilePath)
                imageView.setImageBitmap(bitmap)
            }
        }else {
            try {
                // The file is written only after the bitmap has been set on the view. For PNG the
                // quality value 100 is ignored, since that format is lossless.
                val target = if (imageView != null) object : CustomViewTarget<ImageView, Bitmap>(imageView) {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        imageView.setImageBitmap(resource)

                        //Store the bitmap
                        try {
                            val fileOutputStream = FileOutputStream(cacheFilePath)
                            resource.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                            fileOutputStream.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // On failure nothing is written, so a later call tries the load again.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                    }

                    override fun onResourceCleared(placeholder: Drawable?) {

                    }
                }else ThumbGlideTarget(cacheFilePath)

                contact.glideBitmap(context, target, 0)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Can be called off the main thread: the Glide calls that touch the view run on
     * Dispatchers.Main.
     */
    fun getThumbnailFileFromContactEntityInThread(context: Context, contact: ContactEntity, imageView: ImageView?) {
        val cacheFilePath = getCacheFilePath(context, contact)
        val cacheFile = File(cacheFilePath)
        if (cacheFile.exists()) {
            BitmapFactory.decodeFile(cacheFilePath)
            if (imageView != null) {
                GlobalScope.launch(Dispatchers.Main) {
                    try {
                        // With disk caching off and the memory cache skipped, Glide reads the file
                        // again each time, so a cache file that has been rewritten is picked up.
                        Glide.with(context).load(cacheFile)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .transition(DrawableTransitionOptions.withCrossFade(500))
                                .into(imageView)
                    }catch (e: Exception){
                    }
                }
            }
        }else {
            try {
                // Same target as in the synchronous method: it shows the bitmap, then writes it to
                // cacheFilePath.
                val target = if (imageView != null) object : CustomViewTarget<ImageView, Bitmap>(imageView) {
                    override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                    ) {
                        imageView.setImageBitmap(resource)

                        //Store the bitmap
                        try {
                            val fileOutputStream = FileOutputStream(cacheFilePath)
                            resource.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                            fileOutputStream.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                    }

                    override fun onResourceCleared(placeholder: Drawable?) {

                    }
                }else ThumbGlideTarget(cacheFilePath)


                // The target is built on the calling thread, but the load starts on the main
                // thread.
                GlobalScope.launch(Dispatchers.Main) {
                    try {
                        contact.glideBitmap(context, target, 500)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /*
     * Cache file for each bitmap
     */
    private fun getCacheFilePath(context: Context, contact: ContactEntity): String {
        // Each contact's path is the cache directory plus its key, so two contacts that share a
        // key also share one file.
        val cacheDir = context.cacheDir
        return cacheDir.absolutePath+"/"+contact.getKey("cache")
    }


    /**
     * Resolves to the three-argument overload with propagation on.
     */
    fun clearThumbInfoCacheForContactEntity(context: Context, contact: ContactEntity) {
        clearThumbInfoCacheForContactEntity(context, contact, true)
    }

    fun clearThumbInfoCacheForContactEntity(context: Context, contact: ContactEntity, propagate: Boolean = true) {
        // When propagate is true and the contact is the group with id -2, the caches of all
        // contacts and groups are cleared first.
        if (propagate && contact is Group && contact.id == -2L) {
            ContactBDDService.clearCacheForContactsAndGroups(context)
        }

        val cacheFilePath = getCacheFilePath(context, contact)
        try {
            // File.delete returns false rather than throwing when the file is missing, so clearing
            // a contact with no cached file has no effect.
            File(cacheFilePath).delete()
        } catch (e: Exception) {
        }
    }


}
