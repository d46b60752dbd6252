/*
 * Declares an empty class whose only member is an empty, named companion object.
 */
package com.welvono.fsci.view.main2.contact.detail

class ContactDetailHolder {
    companion object ContactDetailCompanion
}
