/*
 * Holds a nullable list of theme list items, null until assigned rather than empty.
 */
package com.welvono.fsci.model.theme

class ThemeListJSon{
    var themes: ArrayList<ThemeListItem>? = null
}
