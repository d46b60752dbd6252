/*
 * A list of Contact whose overrides each just call the ArrayList version, so it behaves exactly
 * like an ArrayList<Contact> under its own type.
 */
package com.welvono.fsci.model.contact

class ContactList : ArrayList<Contact>() {
    override fun contains(element: Contact): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(contact: Contact): Int {
        return super.indexOf(contact)
    }

    override fun lastIndexOf(contact: Contact): Int {
        return super.lastIndexOf(contact)
    }

    override fun removeAt(index: Int): Contact {
        return super.removeAt(index)
    }

    override fun remove(contact: Contact): Boolean {
        return super.remove(contact)
    }
}
