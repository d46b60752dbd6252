/*
 * Decodes, resizes and stores images for contacts. The decode helpers first read only an image's
 * bounds, then pick an inSampleSize from how much the image exceeds a target rectangle, and decode
 * again in RGB_565 with that sample size. savedPictureToAndroidContacts crops a contact's stored
 * picture to a 512-pixel square PNG and passes the bytes to ContactBDDService.
 * savePictureForContact loads a picked Uri through Glide on a worker thread and reports back
 * through a Handler using the DONE and ERROR codes. loadBitmapFromUrlToTempFile downloads a URL
 * with Fuel into a cache temp file and hands its Uri to an OnLoadBitmapComplete callback.
 */
package com.welvono.fsci.controller.service

import android.app.ProgressDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.view.WindowManager
import android.widget.Toast
import androidx.preference.PreferenceManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.result.Result
import com.welvono.fsci.model.contact.Contact
import com.welvono.fsci.model.contact.ContactEntity
import com.welvono.libcommon.controller.tool.LOG
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Holds no mutable state; the DONE and ERROR constants are its only fields, so each method can be
 * called directly on the object.
 */
object BitmapService {
    fun savedPictureToAndroidContacts(context: Context, contact : Contact) {
        try {
            val pref = PreferenceManager.getDefaultSharedPreferences(context)

            // A missing setting counts as true, so the picture is saved unless the user turned the
            // setting off.
            if (!pref.getBoolean("savePicToAndroidPicture", true)) return
            // A contact that is not a ContactEntity throws ClassCastException here, which the
            // catch below logs, and nothing is saved.
            contact as ContactEntity

            val paint = Paint()
            paint.isAntiAlias = true

            val targetSize = 512

            // A missing or undecodable file gives a null bitmap, so reading its size below throws
            // and the catch logs it.
            val origin = BitmapFactory.decodeFile(contact.getContactPicturePath(context))

            // Scales so the shorter side becomes exactly 512; for 1024x768, scale is 512/768 ≈
            // 0.667, giving 682x512.
            val scale = targetSize.toFloat() / (if (origin.height > origin.width) origin.width else origin.height)
            val resized = Bitmap.createScaledBitmap(origin, (origin.width * scale).toInt(), (origin.height * scale).toInt(), true)

            // RGB_565 has no alpha channel, so transparency in the source is not kept in the saved
            // picture.
            val bm = Bitmap.createBitmap(targetSize, targetSize, Bitmap.Config.RGB_565)
            // Center-crop along the longer side
            val dw = if (resized.height > resized.width) 0 else (resized.width - targetSize) / 2
            val dh = if (resized.height > resized.width) (resized.height - targetSize) / 2 else 0


            val canvas = Canvas(bm)
            // For the 682x512 example, dw is (682 - 512) / 2 = 85 and dh is 0, so shifting left by
            // 85 places the middle 512 columns on the square; a square source gives 0 for both.
            canvas.translate(-dw.toFloat(), -dh.toFloat())
            canvas.drawBitmap(resized, 0.toFloat(), 0.toFloat(), paint)

            // Only the cropped square is needed after drawing, so the scaled copy is freed early;
            // the later check finds it already recycled and skips it.
            if (!resized.isRecycled) {
                resized.recycle()
            }

            val bitmapData = ByteArrayOutputStream()
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 100, bitmapData)
            val array = bitmapData.toByteArray()

            ContactBDDService.savePictureForContact(context, contact, array)

            if (!bm.isRecycled) {
                bm.recycle()
            }

            if (!resized.isRecycled) {
                resized.recycle()
            }
        } catch (ex: Exception) {
            LOG.e("impossible sauver le contact, aaaaaaaaaah", ex)
        }
    }

    /**
     * With a null rect the full display size is the target, so the decoded bitmap is sampled down
     * to roughly screen resolution.
     */
    fun loadMinimumBitmapForRect(context: Context, fileName: String, pRect: Rect?): Bitmap {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay

        val rect = pRect ?: Rect(0, 0, display.width, display.height)

        // First decode with inJustDecodeBounds=true to check dimensions
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        options.inPreferredConfig = Bitmap.Config.RGB_565

        // With inJustDecodeBounds set, this call allocates no pixels; it only fills outWidth and
        // outHeight for calculateInSampleSize.
        BitmapFactory.decodeFile(fileName, options)

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, rect.width(), rect.height())

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(fileName, options)
    }

    /**
     * Takes the smaller of the two rounded size ratios; a 3000x4000 image for a 1080x1920 rect
     * gives round(2.08) = 2 and round(2.78) = 3, so 2. If only one side is too big, the other
     * ratio can round to 0, which BitmapFactory treats like 1. Non-power-of-two results are
     * rounded down to a power of two by the decoder.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth

        var inSampleSize = 1

        // An image that already fits in both directions keeps a sample size of 1 and is decoded at
        // full size.
        if (height > reqHeight || width > reqWidth) {

            val halfHeight = Math.round(height.toFloat() / reqHeight.toFloat())
            val halfWidth = Math.round(width.toFloat() / reqWidth.toFloat())

            // Use the smaller of the two rounded ratios
            inSampleSize = if (halfHeight < halfWidth) halfHeight else halfWidth
        }

        return inSampleSize
    }

    /**
     * Buffers the whole stream in memory so it can be decoded twice, once for bounds and once for
     * pixels. The stream is read to its end but not closed here. Any exception prints its stack
     * trace and returns null.
     */
    private fun decodeSampledBitmapFromResourceMemOpt(
            inputStream: InputStream, reqWidth: Int, reqHeight: Int): Bitmap? {
        var byteArr = ByteArray(0)
        val buffer = ByteArray(1024)
        var len: Int
        var count = 0

        try {
            len = inputStream.read(buffer)
            while (len > -1) {
                if (len != 0) {
                    // Grows the array to twice the needed length when a chunk does not fit; after
                    // reads of 1024 bytes the capacity goes from 0 to 2048 and then to 6144.
                    if (count + len > byteArr.size) {
                        val newbuf = ByteArray((count + len) * 2)
                        System.arraycopy(byteArr, 0, newbuf, 0, count)
                        byteArr = newbuf
                    }

                    System.arraycopy(buffer, 0, byteArr, count, len)
                    count += len
                }

                len = inputStream.read(buffer)
            }

            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            options.inPreferredConfig = Bitmap.Config.RGB_565
            // The array is usually larger than the data, so each decode is limited to the first
            // count bytes.
            BitmapFactory.decodeByteArray(byteArr, 0, count, options)

            // Calculate inSampleSize
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false
            options.inPreferredConfig = Bitmap.Config.RGB_565
            return BitmapFactory.decodeByteArray(byteArr, 0, count, options)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    /**
     * Uses the rect's width and height as the target size, with no display fallback; it returns
     * null if reading or decoding fails.
     */
    fun decodeMinimumStreamForRect(input: InputStream, rect: Rect): Bitmap? {
        return decodeSampledBitmapFromResourceMemOpt(input, rect.width(), rect.height())
    }

    /**
     * Same two-pass sampling as loadMinimumBitmapForRect, but it reads a drawable resource id
     * instead of a file.
     */
    fun decodeMinimumResourceForRect(context: Context, res: Int, pRect: Rect?): Bitmap {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay

        val rect = pRect ?: Rect(0, 0, display.width, display.height)


        val resources = context.resources

        // First decode with inJustDecodeBounds=true to check dimensions
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        options.inPreferredConfig = Bitmap.Config.RGB_565

        BitmapFactory.decodeResource(resources, res, options)

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, rect.width(), rect.height())


        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeResource(resources, res, options)
    }

    /**
     * Message.what codes that the worker thread in savePictureForContact sends to its Handler.
     */
    private const val DONE = 1
    private const val ERROR = 2

    fun savePictureForContact(context: Context,
                              resultUri: Uri,
                              contact: ContactEntity,
                              onCompleted: Runnable,
                              pleaseWait: Int, progress: Int, err: Int) {

        val dialog = ProgressDialog.show(context, context.getString(pleaseWait), context.getString(progress))
        // A Handler built with no Looper argument binds to the calling thread's Looper, so this
        // method must be called on a thread with a Looper, normally the main thread, for these
        // callbacks to run there.
        val handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    DONE -> {
                        try {
                            dialog.dismiss()
                            // Any exception from dismissing or from onCompleted is swallowed, so a
                            // failing callback gives no error toast.
                            onCompleted.run()
                        } catch (e: Exception) {
                        }

                    }
                    ERROR -> {
                        try {
                            dialog.dismiss()
                        } catch (e: Exception) {
                        }
                        Toast.makeText(context, context.getString(err), Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
        dialog.isIndeterminate = true
        dialog.show()
        val r = object : Runnable {
            override fun run() {
                try {
                    val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
                    val widthPixels = display.width
                    val heightPixels = display.height
                    // In landscape the width is capped at the screen width; otherwise the height
                    // is capped at the screen height. Either way the other side is left at
                    // Target.SIZE_ORIGINAL.
                    if (widthPixels > heightPixels) {
                        Glide.with(context)
                                .asBitmap()
                                .load(resultUri)
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .override(widthPixels, Target.SIZE_ORIGINAL)
                                .dontTransform()
                                .into(object : CustomTarget<Bitmap>(widthPixels, Target.SIZE_ORIGINAL) {
                                    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                                        // The bitmap is handed straight to the contact to store;
                                        // nothing here keeps a reference to it.
                                        contact.savePicture(context, bitmap)
                                    }

                                    // Left empty because this target holds no bitmap that would
                                    // need releasing.
                                    override fun onLoadCleared(placeholder: Drawable?) {

                                    }
                                })
                    } else {
                        Glide.with(context)
                                .asBitmap()
                                .load(resultUri)
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .override(Target.SIZE_ORIGINAL, heightPixels)
                                .dontTransform()
                                .into(object : CustomTarget<Bitmap>(Target.SIZE_ORIGINAL, heightPixels) {
                                    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                                        contact.savePicture(context, bitmap)
                                    }

                                    override fun onLoadCleared(placeholder: Drawable?) {

                                    }
                                })
                    }

                    // DONE is sent once the load request has been issued, not after
                    // onResourceReady has stored the picture.
                    handler.sendEmptyMessage(DONE)
                } catch (e: Exception) {
                    e.printStackTrace()
                    handler.sendEmptyMessage(ERROR)
                }

            }
        }

        // All of the Glide setup runs on this new thread, and its outcome reaches the UI only
        // through the handler messages.
        Thread(r).start()
    }

    /**
     * load a bitmap from Url to a temporary file
     */
    fun loadBitmapFromUrlToTempFile(context: Context, url: String, onCompleted: OnLoadBitmapComplete, err: Int) {

        // The suffix has no leading dot, so the temp file name ends in "jpg" directly; an
        // IOException here reaches the caller before any download starts.
        val outputFile = File.createTempFile("prefix", "jpg", context.cacheDir)

        // Fuel writes the response body into outputFile; on success the callback gets a file Uri
        // for it, and on failure only the error toast is shown.
        Fuel.download(url)
                .fileDestination { _, _ -> outputFile }
                .response { result ->
                    when (result) {
                        is Result.Failure -> {
                            Toast.makeText(context, context.getString(err), Toast.LENGTH_LONG).show()
                        }
                        is Result.Success -> {
                            val uri = Uri.fromFile(outputFile)
                            onCompleted.complete(uri)
                        }
                    }
                }
    }

    /**
     * Callback that receives the file Uri of a finished download.
     */
    abstract class OnLoadBitmapComplete {
        abstract fun complete(uri: Uri)
    }

    fun savePictureToFile(bitmap: Bitmap, file: File): Boolean {
        try {

            val fos = FileOutputStream(file)
            // The WEBP constant is deprecated on newer Android levels, so the warning is
            // suppressed; quality 90 makes it lossy.
            @Suppress("DEPRECATION")
            bitmap.compress(Bitmap.CompressFormat.WEBP, 90, fos)
            fos.flush()
            fos.close()

            return true

        } catch (ex: Exception) {
            // Any failure while opening, compressing or writing the file is logged with the target
            // path and reported as false.
            LOG.e("impossible de sauvegarde le bitmap vers  " + file.absolutePath, ex)
            return false
        }

    }
}
