package app.contacts.cache

import android.content.Context
import android.provider.ContactsContract
import app.avatar.CachedPhotoSource

/**
 * The address book's contact groups, each as a photo source keyed by its group id.
 */
object ContactGroups {

    /** Groups without a title are left out; no provider gives an empty list. */
    fun getAllGroups(context: Context): ArrayList<CachedPhotoSource> {
        val groups = ArrayList<CachedPhotoSource>()
        // A null cursor, when the provider is unavailable, gives the empty list, never null.
        context.contentResolver.query(
            ContactsContract.Groups.CONTENT_URI,
            arrayOf(ContactsContract.Groups._ID, ContactsContract.Groups.TITLE),
            null, null, null
        )?.use { cursor ->
            val idIndex = cursor.getColumnIndex(ContactsContract.Groups._ID)
            val titleIndex = cursor.getColumnIndex(ContactsContract.Groups.TITLE)
            while (cursor.moveToNext()) {
                // A row whose title is null is skipped rather than added with an empty name.
                val title = cursor.getString(titleIndex) ?: continue
                groups.add(CachedPhotoSource(title, cursor.getLong(idIndex)))
            }
        }
        return groups
    }

    /** The fixed source (blank, unknown, voicemail, default) or address-book group with this id, or null. */
    fun findGroupById(context: Context, id: Long): CachedPhotoSource? =
        app.contacts.cache.findGroupById(context, id) as CachedPhotoSource?
}
