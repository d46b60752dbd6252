/*
 * Defines the navigation action from the dialer to the contact detail screen. It carries a contact
 * id and a contact type as arguments, and equality and hashing compare only those two values.
 */
package app.dialer.listener

import android.os.Bundle
import androidx.navigation.NavDirections
import com.welvono.fsci.R

class DialerActions {

    class ActionDialerToContactDetail(
        val contactId: Long = -1L,
        val contactType: Int = 0
    ) : NavDirections {

        override val actionId: Int = R.id.action_dialer_to_contactDetail

        /**
         * A new Bundle is built on every read, with the values stored under the keys ContactID and
         * ContactType.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putLong("ContactID", contactId)
                putInt("ContactType", contactType)
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DialerActions.ActionDialerToContactDetail) return false

            if (contactId != other.contactId) return false
            if (contactType != other.contactType) return false

            return true
        }

        override fun hashCode(): Int {
            // Example: id 2 and type 1 give 31 * 2 + 1 = 63.
            var result = contactId.hashCode()
            result = 31 * result + contactType.hashCode()
            return result
        }

        override fun toString(): String = "ActionDialerToContactDetail(" +
                "ContactID=$contactId, " +
                "ContactType=$contactType)"
    }

    companion object
}
