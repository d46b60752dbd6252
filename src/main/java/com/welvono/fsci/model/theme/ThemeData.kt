package com.welvono.fsci.model.theme

/**
 * Contents of a theme's theme.json: its layouts and its buttons, both optional, and the name,
 * description and author the theme lists show.
 */
class ThemeData {
    var name: String? = null
    var description: String? = null
    var author: String? = null
    var layouts: ThemeLayouts? = null
    var buttons: ThemeButtons? = null
}
