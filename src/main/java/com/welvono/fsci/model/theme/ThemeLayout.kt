/*
 * Combines the optional overlay, tint and video parts of one layout, all null by default.
 */
package com.welvono.fsci.model.theme

class ThemeLayout {
    var overlay: ThemeOverlay? = null
    var tint: ThemeTint? = null
    var video: ThemeVideo? = null
}
