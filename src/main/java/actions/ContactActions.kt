package actions

import android.content.Context
import app.avatar.AvatarSource
import com.welvono.fsci.controller.tool.TelephonyTool

/** Calls started from the dialer: a URI ("tel:…", "voicemail:") or a contact's number. */
object ContactActions {

    /** Starts the call to uri; a "tel:" number is kept as the last called one for the dialer's recall. */
    @JvmStatic
    fun openUri(context: Context, uri: String, contact: AvatarSource?) {
        TelephonyTool.callNumber(context, uri)
    }

    /** Calls the contact's first number; a contact without a number is left alone. */
    @JvmStatic
    fun callContact(context: Context, contact: AvatarSource) {
        val numbers = contact.getItems(context)
        if (numbers.isNotEmpty()) openUri(context, numbers[0].callTarget, contact)
    }

    /** Calls the contact at once (speed-dial key, long press on a match). */
    @JvmStatic
    fun dialContact(context: Context, contact: AvatarSource) = callContact(context, contact)
}
