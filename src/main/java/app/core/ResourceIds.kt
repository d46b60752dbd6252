package app.core

import com.welvono.fsci.R

/** Attributes of a dial key, in the order read back: 0 letters, 1 icon, 2 digit (ascending ids). */
object ResourceIds {
    /**
     * Keep ascending order, as obtainStyledAttributes expects sorted ids; callers read back
     * indexes 0 to 2.
     */
    @JvmField
    val attrIds = intArrayOf(R.attr.dialKeyLetters, R.attr.dialKeyPicture, R.attr.dialKeyTitle)
}
