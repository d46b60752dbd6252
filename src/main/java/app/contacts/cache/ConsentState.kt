package app.contacts.cache

/**
 * Whether ads may be requested, as the consent callbacks last stored it.
 */
object ConsentState {
    /**
     * JvmField so Java code reads and writes the field directly, with no getter or setter.
     */
    @JvmField
    var consentGiven = false
}
