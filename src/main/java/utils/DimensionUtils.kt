package utils

import android.content.Context
import android.os.Bundle
import app.avatar.AvatarSource
import app.contacts.cache.ContactCache
import app.contacts.cache.ContactGroups

/**
 * Helpers shared by the screens that work on one contact.
 */
object DimensionUtils {

    /**
     * The contact (or group) named by a screen's arguments "ContactID" and "ContactType"
     * (1: a group, otherwise a contact of the address book); null without arguments.
     */
    @JvmStatic
    fun load(context: Context, arguments: Bundle?): AvatarSource? {
        // A missing "ContactID" gives null rather than reading as id 0.
        if (arguments == null || !arguments.containsKey("ContactID")) return null
        val id = arguments.getLong("ContactID")
        // A missing "ContactType" reads as 0, so the id is looked up as an address book contact.
        return if (arguments.getInt("ContactType") == 1) ContactGroups.findGroupById(context, id)
        else ContactCache.findContact(context, id)
    }

    /** Opens the store page of the app [packageName]. */
    @JvmStatic
    fun openAppPage(context: Context, packageName: String) {
        try {
            // Unlike RatingActions.openStorePage there is no web fallback; when no store app
            // answers, the error is only printed.
            context.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("market://details?id=$packageName")))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
