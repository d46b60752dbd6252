/*
 * Data class for a typed entry; the three-argument constructor sets resId to 0.
 */
package com.welvono.fsci.view.preferences

data class IncallbuttonItem (
        val id: Long,
        val type: IncallbuttonItemType,
        val stringId: Int,
        val resId: Int
) {
    constructor(id: Long, type: IncallbuttonItemType, text: Int) : this(id, type, text, 0)
}
