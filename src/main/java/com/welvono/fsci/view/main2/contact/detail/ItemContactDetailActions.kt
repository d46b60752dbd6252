/*
 * Configures the action buttons of one contact detail row from two facts about the entity: whether
 * it counts as a normal contact and whether it already has a contact video. Each branch sets
 * visibility explicitly, so a reused holder never keeps a state from an earlier contact.
 */
package com.welvono.fsci.view.main2.contact.detail

import android.content.Context
import android.view.View
import com.welvono.fsci.model.contact.Contact
import com.welvono.fsci.model.contact.ContactEntity

class ItemContactDetailActions {
    fun setupActions(context: Context, fragment: ContactDetailFragment, contact:ContactEntity, vh: ContactDetailAdapter.ContactDetailActionsHolder) {
        val contactVideoAvailable = contact.isContactVideoAvailable(context)
        // true for contacts that are not synced and for any entity that is not a plain contact
        val normalContact: Boolean
        if (contact is Contact) {
            normalContact = !contact.isSynced(context)
        } else {
            normalContact = true
            vh.themeButton.visibility = View.GONE
        }
        // Picture and slideshow appear only for a normal contact with no video. For example, an
        // unsynced Contact that has a video hides both, but still shows the video button below.
        if (!normalContact||contactVideoAvailable) {
            vh.pictureButton.visibility = View.GONE
            vh.slideShowButton.visibility = View.GONE
        } else {
            vh.pictureButton.visibility = View.VISIBLE
            vh.pictureButton.setOnClickListener { fragment.onMenuEditPicture(false) }
            vh.slideShowButton.visibility = View.VISIBLE
            vh.slideShowButton.setOnClickListener { fragment.onMenuEditSlideShow() }
        }
        if (normalContact) {
            vh.videoButton.visibility = View.VISIBLE
            vh.videoButton.setOnClickListener { fragment.onMenuEditVideo() }
        } else {
            vh.videoButton.visibility = View.GONE
        }
        // The theme click listener is set in every case, including non-Contact entities, whose
        // theme button was set to GONE above.
        vh.themeButton.setOnClickListener { fragment.onMenuTheme() }
    }
}
