/*
 * Picks which picture a contact or group should show and loads images into Glide targets.
 * getPriorityGroupFromGroupsForTheme reads each group's "pContactThemeId" through
 * ContactPreferenceService and keeps the themed group with the highest priority.
 * glideBitmapFromContact chooses a file path and passes it to glideInto. glideInto and
 * glideIntoRaw share one flow: a ThumbGlideTarget gets a 128 by 128 future passed to its save, and
 * any other target is loaded directly, with an optional cross-fade. Every load skips both Glide's
 * memory cache and its disk cache.
 */
package com.welvono.fsci.controller.service

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.target.Target
import com.welvono.fsci.model.contact.Contact
import com.welvono.fsci.model.contact.ContactEntity
import com.welvono.fsci.model.contact.Group

import java.io.File
import java.util.ArrayList

object ContactService {
    /**
     * Decoding options are set once in init; RGB_565 stores two bytes per pixel instead of the
     * four used by ARGB_8888.
     */
    private val opt: BitmapFactory.Options = BitmapFactory.Options()
    private var picturelessThumbnail: Bitmap? = null
    const val SD_PRIORITY = 1
    const val HD_PRIORITY = 2
    const val VIDEO_PRIORITY = 3

    init {
        opt.inInputShareable = false
        opt.inPurgeable = false
        opt.inPreferredConfig = Bitmap.Config.RGB_565
    }

    fun getPriorityGroupFromGroupsForTheme(context: Context, groups: ArrayList<Group>): Group? {
        // Find the highest-priority group that has a theme set (last one wins on ties)

        var biggestGroup: Group? = null
        // Starting at Int.MIN_VALUE with >= means the first themed group is always taken. For
        // example, with priorities 3 (themed), 7 (unthemed) and 5 (themed), the result is the
        // group with priority 5. The result is null for an empty list or when no group has a
        // theme.
        var groupPriority = Int.MIN_VALUE
        for (g in groups) {
            // A theme id that is missing, stored as empty, or unreadable comes back as "", so that
            // group is skipped.
            if (ContactPreferenceService.getString(context, g, "pContactThemeId", "") == "") continue

            if (g.priority >= groupPriority) {
                biggestGroup = g
                groupPriority = g.priority
            }
        }
        return biggestGroup
    }


    /**
     * Returns null when the group's picture file does not exist; otherwise BitmapService decodes
     * it at a size suited to rect.
     */
    private fun getUpdateBitmapFromGroup(context: Context,
                                         g: Group,
                                         rect: Rect
    ): Bitmap? {
        val s = g.getContactPicturePath(context)
        val file = File(s)
        if(file.exists())
            return BitmapService.loadMinimumBitmapForRect(context, s, rect)
        return null
    }

    /**
     * Uses the picture at getContactPicturePath if that file exists, and falls back to
     * contactBDDPictureFilePath. When neither applies, nothing is loaded and the target is left
     * untouched.
     */
    fun glideBitmapFromContact(context: Context, contact: Contact,
                               target: Target<Bitmap>, crossFade: Int){

        val s = contact.getContactPicturePath(context)
        val file = File(s)

        if(file.exists()){
            glideInto(context, s, target, crossFade)
            return
        }

        // This fallback path is passed to Glide without checking that the file exists.
        if(contact.contactBDDPictureFilePath != null){
            glideInto(context, contact.contactBDDPictureFilePath, target, crossFade)
            return
        }

    }

    fun glideInto(context: Context, fileName:String?, target: Target<Bitmap>, crossFade: Int){

        if(target is ThumbGlideTarget) {
            val ft = Glide.with(context)
                    .asBitmap()
                    .load(File(fileName!!))
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .submit(128, 128)
            // The future is cleared only after save returns, because clearing it first would
            // cancel the request before save could use it.
            target.save(ft)
            Glide.with(context).clear(ft)

        } else {
            // Only this branch is wrapped. A null fileName or a Glide failure is swallowed here,
            // but in the thumbnail branch above it reaches the caller.
            try {
                // crossFade only switches the fade on or off. A value of 1 and a value of 500 both
                // give the same fixed 300 ms fade.
                if (crossFade > 0) {
                    Glide.with(context)
                            .asBitmap()
                            .load(File(fileName!!))
                            .transition(BitmapTransitionOptions.withCrossFade(300))
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(target)
                } else {
                    Glide.with(context)
                            .asBitmap()
                            .load(File(fileName!!))
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(target)
                }
            } catch(e:Exception){
                // Ignore
            }
        }
    }

    /**
     * Loads a resource id through the same thumbnail and cross-fade flow as the file variant, but
     * without catching exceptions.
     */
    fun glideIntoRaw(context: Context, res:Int?, target: Target<Bitmap>, crossFade: Int){

        if(target is ThumbGlideTarget) {
            val ft = Glide.with(context)
                    .asBitmap()
                    .load(res)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .submit(128, 128)
            target.save(ft)
            Glide.with(context).clear(ft)
        }
        else {
            if (crossFade > 0) {
                Glide.with(context)
                        .asBitmap()
                        .load(res)
                        .transition(BitmapTransitionOptions.withCrossFade(300))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(target)
            } else {
                Glide.with(context)
                        .asBitmap()
                        .load(res)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(target)
            }
        }
    }

    /**
     * Its body matches glideIntoRaw line for line.
     */
    fun glideInto(context: Context, res:Int?, target: Target<Bitmap>, crossFade: Int){

        if(target is ThumbGlideTarget) {
            val ft = Glide.with(context)
                    .asBitmap()
                    .load(res)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .submit(128, 128)
            target.save(ft)
            Glide.with(context).clear(ft)
        }
        else {
            if(crossFade > 0) {
                Glide.with(context)
                        .asBitmap()
                        .load(res)
                        .transition(BitmapTransitionOptions.withCrossFade(300))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(target)
            } else {
                Glide.with(context)
                        .asBitmap()
                        .load(res)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(target)
            }
        }
    }

}
