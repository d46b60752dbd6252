package app.photo

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Copies a contact's address-book photo into a new file of the cache folder, so it can be loaded
 * like the app's own pictures.
 */
object PhotoStorage {

    /** The new file's path, or null when the copy fails. */
    fun saveStream(context: Context, input: InputStream, contactId: Long?): String? {
        return try {
            // createTempFile adds a random part, so each copy is a new file such as
            // contactphone_42<random>.fsci. A null contactId throws, which gives null.
            val file = File.createTempFile("contactphone_" + contactId!!, ".fsci", context.cacheDir)
            // Both streams are closed, even when the copy fails.
            input.use { stream -> FileOutputStream(file).use { stream.copyTo(it) } }
            file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
