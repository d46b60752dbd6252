package app.contacts

import android.content.Context
import androidx.preference.PreferenceManager
import app.avatar.AvatarSource
import app.contacts.cache.ContactPhotoCache

/** What the app may do with a contact and how it is named on the call screens. */
object ContactCapabilities {
    /** The name to show for a caller. */
    @JvmStatic
    fun getDisplayName(context: Context, contact: AvatarSource): String = contact.getName()

    /** A call from a contact the user blocked ("blocked" in the contact's settings) is rejected. */
    @JvmStatic
    fun shouldReject(context: Context, contact: AvatarSource): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean(contact.prefixedKey("blocked"), false)

    /** The contact's name as the title of its screens. */
    @JvmStatic
    fun getTitle(context: Context, contact: AvatarSource): String = contact.getName()

    /** Whether the user blocked the contact ("blocked" in the contact's settings). */
    @JvmStatic
    fun isBlocked(context: Context, contact: AvatarSource): Boolean = shouldReject(context, contact)

    /** What the do-not-ask dialog names: the contact. */
    @JvmStatic
    fun describe(context: Context, contact: AvatarSource): String = contact.getName()

    /** After a new picture is stored: drops the contact's cached list photo so it is made again. */
    @JvmStatic
    fun refreshContact(context: Context, contact: AvatarSource) =
        ContactPhotoCache.deleteCachedPhoto(context, contact, false)
}
