/*
 * Decodes images for contacts. decodeSampled reads a whole stream into memory and reads only the
 * image bounds first. It then decodes the image downsampled toward a target rectangle. decodeUrl
 * copies a web image into a temp cache file on a new thread and passes its file Uri to a callback
 * posted to the main thread.
 */
package app.contacts.cache

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri

import java.io.InputStream

object PhotoDecoder {
    @JvmStatic
    fun decodeSampled(inputStream: InputStream, dstRect: Rect): Bitmap? {
        var fh = dstRect.height()
        var fw = dstRect.width()
        var buffer = ByteArray(0)
        var b = ByteArray(1024)
        var len = 0
        var total = 0
        try {
            // Read the whole stream into a buffer that doubles when full
            while (inputStream.read(b).also { len = it } > -1) {
                if (len != 0) {
                    // The buffer grows to twice the needed size. After a first 1024-byte read it
                    // is 2048 bytes, and a read that brings the total to 3072 makes it 6144.
                    if (len + total > buffer.size) {
                        val cpy = ByteArray((len + total) * 2)
                        System.arraycopy(buffer, 0, cpy, 0, total)
                        buffer = cpy
                    }
                    System.arraycopy(b, 0, buffer, total, len)
                    total += len
                }
            }
            val bo = BitmapFactory.Options()
            bo.inJustDecodeBounds = true
            bo.inPreferredConfig = Bitmap.Config.RGB_565
            BitmapFactory.decodeByteArray(buffer, 0, total, bo)
            val o_h = bo.outHeight
            val o_w = bo.outWidth

            var scale = 1
            // An image that fits within the rectangle keeps scale 1. For a 1000x800 image and a
            // 200x200 rectangle, the height ratio rounds to 5 and the width ratio to 4, and the
            // smaller value, 4, is used.
            if (o_h > fh || o_w > fw) {
                val scaleHeight = Math.round(o_h.toFloat() / fh.toFloat())
                val scaleWidth = Math.round(o_w.toFloat() / fw.toFloat())

                scale = scaleHeight.coerceAtMost(scaleWidth)
            }
            bo.inSampleSize = scale
            bo.inJustDecodeBounds = false
            bo.inPreferredConfig = Bitmap.Config.RGB_565
            return BitmapFactory.decodeByteArray(buffer, 0, total, bo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached when reading or decoding throws, after the stack trace is printed; a failed
        // decode at the return above also yields null.
        return null
    }

    /** Downloads the picture at [url] into the cache folder; [callback] gets its file on the main thread. */
    @JvmStatic
    fun decodeUrl(context: android.content.Context, url: String, callback: (Uri) -> Unit) {
        Thread {
            try {
                val file = java.io.File.createTempFile("web", ".jpg", context.cacheDir)
                java.net.URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                android.os.Handler(android.os.Looper.getMainLooper()).post { callback(Uri.fromFile(file)) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }

    abstract class UriCallback {
        abstract fun onUriResolved(uri: Uri?)
    }
}
