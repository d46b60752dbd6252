/*
 * Optional tint color and position, both null until set.
 */
package com.welvono.fsci.model.theme

class ThemeTint {
    var color: ThemeColor?=null
    var position: ThemePosition? = null
}
