/*
 * Holds an optional size for one button, null until set.
 */
package com.welvono.fsci.model.theme

class ThemeButton {
    var size: ThemeSize? = null
}
