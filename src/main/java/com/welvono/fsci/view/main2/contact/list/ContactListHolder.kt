/*
 * Defines navigation directions that leave the contact list. Each one pairs a fixed action id with
 * argument values packed into a Bundle, keyed by their property names.
 */
package com.welvono.fsci.view.main2.contact.list

import android.os.Bundle

import androidx.navigation.NavDirections

import com.welvono.fsci.R

class ContactListHolder {
    /**
     * When the caller omits values, the defaults -1 and 0 are sent.
     */
    data class ActionContactListToDetail(
        val ContactID: Long = -1L,
        val ContactType: Int = 0
    ) : NavDirections {
        override val actionId: Int = R.id.actionContactListToDetail

        override val arguments: Bundle
            get() {
                // A new Bundle is built on every read of arguments, so it always reflects the
                // current property values.
                return Bundle().apply {
                    putLong("ContactID", ContactID)
                    putInt("ContactType", ContactType)
                }
            }

    }

    data class ActionContactListToCrop(
        val ContactID: Long = -1L,
        val ContactType: Int = 0,
        val ImageSource: String = " ",
        val PicNum: Int = 0
    ) : NavDirections {
        override val actionId: Int = R.id.actionContactListToCrop

        override val arguments: Bundle
            get() {
                return Bundle().apply {
                    putLong("ContactID", ContactID)
                    putInt("ContactType", ContactType)
                    putString("ImageSource", ImageSource)
                    putInt("PicNum", PicNum)
                }
            }

    }

    companion object

}
