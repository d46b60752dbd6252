/*
 * Gson deserializer that turns a string such as "10dp,20px" into a ThemeSize, parsing the first
 * entry as width and the second as height.
 */
package com.welvono.fsci.model.theme.adapters

import android.content.Context
import android.util.DisplayMetrics
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.welvono.fsci.model.theme.ThemeSize
import util.DensityUtils
import java.lang.reflect.Type
import java.util.Locale

class ThemeSizeAdapter(private val context: Context) : JsonDeserializer<ThemeSize> {

    override fun deserialize(jsonElement: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ThemeSize {
        val str = jsonElement.asString
        // Trailing empty pieces are dropped, so "48," yields one word; an empty string yields no
        // words and words[0] then throws.
        val words = str.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        val themeSize = ThemeSize()
        themeSize.width = parseDimension(words[0])
        // With a single entry, e.g. "48", both width and height become 48.
        themeSize.height = if (words.size > 1) parseDimension(words[1]) else parseDimension(words[0])

        return themeSize
    }

    fun parseDimension(str: String): Int {
        var newStr = str
        newStr = newStr.trim { it <= ' ' }
        newStr = newStr.lowercase(Locale.getDefault())
        // Suffix checks run after trim and lowercase, so " 12PX " parses as 12; a non-integer
        // before px or dp throws, unlike the plain-number fallback below, which returns 0.
        if (newStr.endsWith("px"))
            return newStr.substring(0, newStr.length - 2).toInt()
        if (newStr.endsWith("dp")) {
            val value = newStr.substring(0, newStr.length - 2).toInt()
            return DensityUtils.dpToPx(context.resources.displayMetrics.xdpi, DisplayMetrics.DENSITY_DEFAULT, value)
        }
        try {
            return newStr.toInt()
        } catch (e: Exception) {
            return 0
        }
    }

}
