/*
 * Room row holding a list of call entries under a dateTime key; the list is stored through the
 * JSON converter.
 */
package com.welvono.fsci.model.history

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "history-pack-table")
data class HistoryPack(
        @PrimaryKey @ColumnInfo(name = "dateTime")
        val dateTime: Long = 0,

        @ColumnInfo(name = "history")
        val history: List<PhoneCallHistory>? = null
)
