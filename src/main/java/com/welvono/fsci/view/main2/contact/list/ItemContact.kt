/*
 * Pairs a contact entity with an optional first-character string value.
 */
package com.welvono.fsci.view.main2.contact.list

import com.welvono.fsci.model.contact.ContactEntity

data class ItemContact(val contactEntity: ContactEntity, val firstChar: String?)
