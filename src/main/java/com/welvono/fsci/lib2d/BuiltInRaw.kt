/*
 * Indexes the bundled media sets; each row holds an image raw resource, a video resource name and
 * a GIF raw resource, read by position.
 */
package com.welvono.fsci.lib2d

import android.content.Context
import com.welvono.fsci.R

object BuiltInRaw {

    val size : Int
    get() = datas.size

    private val datas : Array<Array<Any>> = arrayOf(
        arrayOf(R.raw.sunset_image, "sunset_video", R.raw.sunset_gif),
        arrayOf(R.raw.grass_image, "grass_video", R.raw.grass_gif),
        arrayOf(R.raw.man_image, "man_video", R.raw.man_gif),
        arrayOf(R.raw.nature_image, "nature_video", R.raw.nature_gif)
    )

    /**
     * Returns the backing array itself, so a caller's changes are seen by every accessor.
     */
    fun getDatas() : Array<Array<Any>> {
        return datas
    }

    fun getBuiltInGifRawRes(position: Int) = datas[position][2] as Int

    fun getBuiltInImageRawRes(position: Int) = datas[position][0] as Int

    /**
     * Builds an android.resource URI from the row's video name, e.g. position 1 ends in
     * "/raw/grass_video"; positions outside 0 to size-1 throw.
     */
    fun searchVideoPath(context: Context, position: Int) : String
    = "android.resource://" + context.packageName + "/raw/" + datas[position][1]
}
