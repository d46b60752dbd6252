package app.actions

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import app.avatar.AvatarSource
import app.contacts.ContactCapabilities
import com.welvono.fsci.R

/** What the contact list offers on a contact besides opening it. */
object ContactActions {

    /** Sends the contact's name and numbers through the share sheet. */
    @JvmStatic
    fun share(context: Context, contact: AvatarSource) {
        val lines = ArrayList<String>()
        lines.add(ContactCapabilities.getDisplayName(context, contact))
        // One line per number, label then number, such as "Mobile 555 0100".
        for (number in contact.getItems(context)) lines.add(number.label + " " + number.phoneNumber)
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, lines.joinToString("\n"))
        // NEW_TASK lets a non-Activity context start the chooser.
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Asks the launcher to pin a shortcut that opens the contact in the address book. */
    @JvmStatic
    fun createShortcut(context: Context, contact: AvatarSource) {
        val open = Intent(Intent.ACTION_VIEW,
            ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.id))
        // A pinned shortcut needs a non-empty short label, so an unnamed contact gets the unknown
        // string.
        val name = ContactCapabilities.getDisplayName(context, contact).ifEmpty { context.getString(R.string.unknown) }
        // The id is fixed per contact, so pinning the same contact again reuses "contact_" plus
        // its id.
        val shortcut = ShortcutInfoCompat.Builder(context, "contact_" + contact.id)
            .setShortLabel(name)
            .setIcon(IconCompat.createWithResource(context, R.drawable.ic_nav_contacts))
            .setIntent(open)
            .build()
        // Launchers without pin support get the request refused; the result is not checked.
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null)
    }
}
