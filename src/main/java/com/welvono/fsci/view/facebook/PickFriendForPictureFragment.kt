/*
 * The friend picker, with the storing of the tapped friend's id switched off.
 */
package com.welvono.fsci.view.facebook

class PickFriendForPictureFragment: PickFriendForSyncFragment() {
    override val mustSync = false
}
