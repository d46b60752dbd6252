/*
 * Stores a list of PhoneCallHistory in one Room column as a Gson JSON string, and the two
 * converters reverse each other.
 */
package com.welvono.fsci.model.history

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class GithubTypeConverters {
    internal var gson = Gson()

    @TypeConverter
    fun stringToPhoneCallHistoryList(data: String?): List<com.welvono.fsci.model.history.PhoneCallHistory> {
        // A null column reads back as an empty list, not null.
        if (data == null) {
            return ArrayList()
        }

        // The anonymous TypeToken subclass keeps the element type, so Gson builds PhoneCallHistory
        // objects rather than maps.
        val listType = object : TypeToken<List<PhoneCallHistory>>() {

        }.type

        return gson.fromJson(data, listType)
    }

    @TypeConverter
    fun phoneCallHistoryListToString(someObjects: List<com.welvono.fsci.model.history.PhoneCallHistory>): String {
        return gson.toJson(someObjects)
    }
}
