/*
 * Two constants, Title and Item, used as the type field of IncallbuttonItem.
 */
package com.welvono.fsci.view.preferences

enum class IncallbuttonItemType {
    Title,
    Item
}
