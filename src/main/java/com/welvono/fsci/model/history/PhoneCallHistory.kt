/*
 * Room row for one phone call, keyed by dateTime, with a nullable number and the contact fields
 * fixed at construction.
 */
package com.welvono.fsci.model.history

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "phone-call-entry-table")
data class PhoneCallHistory(
        @PrimaryKey @ColumnInfo(name = "dateTime")
        val dateTime: Long = 0,

        @ColumnInfo(name = "incoming")
        val incoming: Boolean,

        @ColumnInfo(name = "phone_nr")
        val phoneNumber: String?,

        @ColumnInfo(name = "contact_id")
        val contactId: Long,

        @ColumnInfo(name = "contact_type")
        val contactType: Int
) {
        /**
         * Declared in the body, so these fields are left out of the data class equals, hashCode
         * and copy, yet Room still stores them.
         */
        @ColumnInfo(name = "was_active")
        var wasActive: Boolean = false

        /**
         * Stays 0 until a caller sets it.
         */
        @ColumnInfo(name = "end_date_time")
        var endDateTime: Long = 0
}
