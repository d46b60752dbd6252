/*
 * Gson deserializer that turns a JSON color string into a ThemeColor by parsing it with Android's
 * Color.parseColor.
 */
package com.welvono.fsci.model.theme.adapters

import android.content.Context
import android.graphics.Color
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.welvono.fsci.model.theme.ThemeColor
import java.lang.reflect.Type

class ThemeColorAdapter(context: Context) : JsonDeserializer<ThemeColor> {
    // Reads a color string such as "#RRGGBB" into a ThemeColor
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ThemeColor {
        val hexColor = json.asString
        val color = ThemeColor()
        // parseColor throws IllegalArgumentException for an unknown or malformed color string, so
        // bad theme JSON fails here.
        color.value = Color.parseColor(hexColor)
        return color
    }
}
