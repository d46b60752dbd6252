package app.contacts.cache

import android.content.Context
import app.avatar.AvatarSource
import app.avatar.BlankPhotoSource
import app.avatar.DefaultPhotoSource
import app.avatar.UnknownPhotoSource
import app.avatar.VoicemailPhotoSource

/**
 * The avatar source a history entry of type 1 (a non-contact source) was recorded with: one of
 * the fixed sources by their negative ids, else the address-book group with that id, else null.
 */
fun findGroupById(context: Context, groupId: Long): AvatarSource? {
    // Negative ids are the fixed sources. Any other id, -4 included, falls through to a provider
    // query of all groups, and null comes back when none matches.
    return when (groupId) {
        -1L -> BlankPhotoSource(context)
        -2L -> UnknownPhotoSource(context)
        -3L -> VoicemailPhotoSource(context)
        -5L -> DefaultPhotoSource(context)
        else -> ContactGroups.getAllGroups(context).firstOrNull { it.id == groupId }
    }
}
