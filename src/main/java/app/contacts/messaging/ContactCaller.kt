package app.contacts.messaging

import android.content.Context
import actions.ContactActions
import app.avatar.AvatarSource

/** Calls a number chosen for a contact. */
object ContactCaller {
    @JvmStatic
    fun call(context: Context, phoneNumber: String, contact: AvatarSource) {
        // The number goes into a "tel:" URI as given; it is not formatted or checked here.
        ContactActions.placeCall(context, "tel:$phoneNumber", contact)
    }
}
