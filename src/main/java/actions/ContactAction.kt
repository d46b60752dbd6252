package actions

/**
 * One way to reach a contact, as listed on the contact's screens: the number (or, for the
 * voicemail, its name), the number's type label, whether it takes text messages, and the URI a
 * call opens ("tel:…", "voicemail:").
 */
class ContactAction(
    @JvmField val phoneNumber: String,
    @JvmField val label: String,
    @JvmField val hasSms: Boolean,
    @JvmField val callTarget: String,
)
