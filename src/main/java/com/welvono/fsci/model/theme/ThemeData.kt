package com.welvono.fsci.model.theme

/**
 * Contents of a theme's theme.json: its layouts and its buttons, both optional.
 */
class ThemeData {
    var layouts: ThemeLayouts? = null
    var buttons: ThemeButtons? = null
}
