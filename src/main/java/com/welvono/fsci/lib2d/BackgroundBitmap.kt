/*
 * Pairs a background name with its drawable resource id and looks one up by name.
 */
package com.welvono.fsci.lib2d

import com.welvono.fsci.R

class BackgroundBitmap(val name: String, val ressource: Int) {

    companion object {
        val emptyBackground = BackgroundBitmap("", 0)
        val backgroundBitmaps = arrayOf(emptyBackground,
            BackgroundBitmap("note", R.drawable.bg_note),
            BackgroundBitmap("apple", R.drawable.bg_apple))

        /**
         * Linear search that returns the first match; unknown names fall back to the entry whose
         * resource id is 0.
         */
        fun getBackgroundFromName(name: String): BackgroundBitmap {
            for (bitmap in backgroundBitmaps) {
                if (bitmap.name == name) return bitmap
            }
            return emptyBackground
        }
    }
}
