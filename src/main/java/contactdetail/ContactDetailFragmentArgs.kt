/*
 * Holds the contact id and type for a contact detail screen and rebuilds them from a Bundle, using
 * -1 and 0 when the "ContactID" or "ContactType" keys are absent.
 */
package contactdetail

import android.os.Bundle

data class ContactDetailFragmentArgs(val contactId: Long = -1L, val contactType: Int = 0) {
    override fun toString(): String {
        return "ContactDetailFragmentArgs(ContactID=$contactId, ContactType=$contactType)"
    }

    companion object {
        fun fromBundle(bundle: Bundle): ContactDetailFragmentArgs {
            var contactId: Long
            var contactType: Int
            bundle.setClassLoader(ContactDetailFragmentArgs::class.java.getClassLoader())
             // The explicit key check keeps -1 as the default, since getLong returns 0 for a
             // missing key.
             if (!bundle.containsKey("ContactID")) {
                 contactId = -1L
             } else {
                 contactId = bundle.getLong("ContactID")
             }

            contactType = 0
            if (bundle.containsKey("ContactType")) {
                contactType = bundle.getInt("ContactType")
            }

            return ContactDetailFragmentArgs(contactId, contactType)
        }
    }
}
