/*
 * Defines named sets of four drawable ids and picks one by name. In the bold, call center and hand
 * packs the slots hold answer, reject, callback and ignore icons in that order, while the default
 * pack repeats its answer and cancel icons across the four slots.
 */
package com.welvono.fsci.lib2d

import com.welvono.fsci.R

class IconPack(val name: String, val icons: Array<Int>) {

    companion object {
        val defaultIconPack = IconPack(
            "DefaultIconPack", arrayOf(R.drawable.iconpack_default_answer,
                R.drawable.iconpack_default_cancel,
                R.drawable.iconpack_default_answer,
                R.drawable.iconpack_default_cancel))

        val boldIconPack = IconPack(
        "BoldIconPack", arrayOf(R.drawable.iconpack_bold_answer,
            R.drawable.iconpack_bold_reject,
            R.drawable.iconpack_bold_callback,
            R.drawable.iconpack_bold_ignore))

        val callCenterIconPack = IconPack(
        "CallCenterIconPack", arrayOf(R.drawable.iconpack_callcenter_answer,
            R.drawable.iconpack_callcenter_reject,
            R.drawable.iconpack_callcenter_callback,
            R.drawable.iconpack_callcenter_ignore))

        val handIconPack = IconPack(
            "HandIconPack", arrayOf(R.drawable.iconpack_hand_answer,
                R.drawable.iconpack_hand_reject,
                R.drawable.iconpack_hand_callback,
                R.drawable.iconpack_hand_ignore))

        val iconPacks = arrayOf(defaultIconPack, boldIconPack, callCenterIconPack, handIconPack)

        /**
         * Returns the first pack whose name is exactly equal, falling back to defaultIconPack for
         * any unknown name.
         */
        fun getIconPackFromName(name: String): IconPack {
            for (iconPack in iconPacks) {
                if (iconPack.name == name) return iconPack
            }
            return defaultIconPack
        }
    }
}
