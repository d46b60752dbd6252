package storage

import android.content.Context
import java.io.File
import java.util.Locale

/**
 * Names and places of the pictures and videos the app keeps for contacts and groups: the
 * "data" folder of the app's files, one name per display name, "_p" for the main picture and
 * "_p_N" for slideshow picture N.
 */
object CacheFiles {

    fun getCacheFile(context: Context, fileName: String): File {
        val folder = File(context.filesDir, "data")
        // The result of mkdirs is ignored; it is false when the folder already exists.
        folder.mkdirs()
        return File(folder, fileName)
    }

    /**
     * Lowercased, trimmed name without the characters a file name can't hold, so "Ann/Lee" and
     * "ann lee" differ but "ANN" and "ann" share their files. An empty name gives "?".
     */
    fun getBaseFileName(name: String): String {
        val trimmed = name.trim()
        if (trimmed.isEmpty()) return "?"
        // Only the listed characters are removed; spaces inside the name stay.
        return trimmed.lowercase(Locale.getDefault()).replace("[/\\\\;:.*\"'|<\\[\\]>]".toRegex(), "")
    }

    fun getPictureFileName(name: String, index: Int): String {
        // Index 0 is the main picture: "Ann" with 0 gives "ann_p.fsci", and with 2 gives
        // "ann_p_2.fsci".
        return if (index == 0) getBaseFileName(name) + "_p.fsci" else getBaseFileName(name) + "_p_" + index + ".fsci"
    }
}
