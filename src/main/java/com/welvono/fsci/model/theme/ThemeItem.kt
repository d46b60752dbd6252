/*
 * Theme entry where description and author default to empty and iconUrl starts null.
 */
package com.welvono.fsci.model.theme

class ThemeItem(val id: String, val name: String, val isInstalled: Boolean, val description: String = "", val author: String = "") {
    var iconUrl: String? = null
}
