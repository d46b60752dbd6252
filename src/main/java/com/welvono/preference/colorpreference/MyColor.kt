package com.welvono.preference.colorpreference

/**
 * An ARGB colour as stored by the colour preferences, split into its channels (0..255 each).
 */
class MyColor(color: Int) {
    val a: Int = (color ushr 24) and 0xFF
    val r: Int = (color shr 16) and 0xFF
    val g: Int = (color shr 8) and 0xFF
    val b: Int = color and 0xFF

    fun toInt(): Int = (a shl 24) or (r shl 16) or (g shl 8) or b
}
