/*
 * Holds one phone number, a name and a numeric id for a contact.
 */
package com.welvono.fsci.model.contact

data class MiniContact(
    val phoneNumber: String,
    val name: String,
    val id: Long,
)
