package com.welvono.fsci.model.theme

/**
 * An ARGB colour read from a "#RRGGBB" string by ThemeColorAdapter.
 */
class ThemeColor {
    var value: Int = 0
}
