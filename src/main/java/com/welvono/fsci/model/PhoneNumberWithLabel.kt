/*
 * Immutable value bundling a phone number with its label, URI and SMS capability flag.
 */
package com.welvono.fsci.model

data class PhoneNumberWithLabel(val phoneNumber: String, val label: String, val uri: String, val canSMS: Boolean)
