/*
 * Two placements, AboveAll and AboveContact, used by the overlay, tint and video settings.
 */
package com.welvono.fsci.model.theme

enum class ThemePosition {
    AboveAll, AboveContact
}
