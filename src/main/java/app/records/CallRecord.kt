package app.records

/**
 * One entry of the call history: consecutive calls with the same contact, newest last.
 */
class CallRecord(var time: Long, var calls: ArrayList<PhoneCall>?) {
    var id: Long = 0
}

/** One call of a record: when, which way, with whom, and when it ended. */
class PhoneCall(
    var timestamp: Long,
    var incoming: Boolean,
    var number: String?,
    var contactId: Long,
    var numPhotos: Int
) {
    var finished = false
    var endTime: Long = 0
}
