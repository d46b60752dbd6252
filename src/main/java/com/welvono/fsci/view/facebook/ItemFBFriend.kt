/*
 * Pairs a friend profile with its section letter, or null otherwise.
 */
package com.welvono.fsci.view.facebook

data class ItemFBFriend(
    val profile: Profile,
    val firstChar: String?
)
