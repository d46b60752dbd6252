package com.welvono.fsci.model.theme

/**
 * A width and height in pixels, read from "W,H" with px or dp units by ThemeSizeAdapter.
 */
class ThemeSize {
    var width: Int = 0
    var height: Int = 0
}
