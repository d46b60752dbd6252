/*
 * Wraps a single optional layout in the field all, null until set.
 */
package com.welvono.fsci.model.theme

class ThemeLayouts {
    var all: ThemeLayout? = null
}
