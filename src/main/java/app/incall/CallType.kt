package app.incall

/** What a call context is, as resolveCallType decides; Undefined until it is first resolved. */
enum class CallType {
    /**
     * Declaration order fixes the ordinals, so reordering changes any ordinal stored or compared.
     */
    Undefined, Conference, Missed, Incoming, Outgoing
}
