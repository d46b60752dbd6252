package pictures

import android.content.Context
import com.welvono.fsci.lib2d.BuiltInRaw

/**
 * The built-in pictures offered when a contact has none, by their position in BuiltInRaw. A
 * stored choice outside the table (older versions had more) maps to the first picture.
 */
object BuiltinPictures {

    /**
     * Negative and too-large ids fall back to 0; with 5 pictures, 7 gives 0 and 3 stays 3.
     */
    fun normalize(id: Int): Int = if (id in 0 until BuiltInRaw.size) id else 0

    fun getPictureId(index: Int): Int = normalize(index)

    /** Raw resource of the still image. */
    fun getResource(id: Int): Int = BuiltInRaw.getBuiltInImageRawRes(normalize(id))

    fun imageAt(position: Int): Int = getResource(position)

    /** android.resource URI of the picture's video, shown on the call screen. */
    fun getDisplayPath(context: Context, id: Int): String = BuiltInRaw.searchVideoPath(context, normalize(id))
}
