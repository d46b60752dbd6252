/*
 * Small value holder for a contact's id, phone number and name, compared by all three fields.
 */
package app.avatar

class MiniContact(val id: Long, val phoneNumber: String, val name: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MiniContact) {
            return false
        }
        if (phoneNumber != other.phoneNumber) {
            return false
        }
        if (name != other.name) {
            return false
        }
        return id == other.id
    }

    /**
     * Combines the same three fields as equals with factor 31, so equal objects share a hash and
     * work as map keys or set members.
     */
    override fun hashCode(): Int {
        var result = phoneNumber.hashCode()
        result = result * 31 + name.hashCode()
        return result * 31 + id.hashCode()
    }

    override fun toString(): String {
        return "MiniContact(phoneNumber=$phoneNumber, name=$name, id=$id)"
    }
}
