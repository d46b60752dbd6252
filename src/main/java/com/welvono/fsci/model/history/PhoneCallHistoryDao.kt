/*
 * Room access to the phone-call table, read newest dateTime first either as auto-refreshing
 * LiveData or as a blocking list.
 */
package com.welvono.fsci.model.history

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface PhoneCallHistoryDao {
    @Query("SELECT * from `phone-call-entry-table` ORDER BY dateTime DESC")
    fun getAllPhoneCalls(): LiveData<List<PhoneCallHistory>>

    @Query("SELECT * from `phone-call-entry-table` ORDER BY dateTime DESC")
    fun getAllWords(): List<PhoneCallHistory>

    /**
     * REPLACE overwrites any row that has the same dateTime.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(word: PhoneCallHistory)

    /**
     * Finds the row to change by its dateTime primary key.
     */
    @Update
    fun update(word: PhoneCallHistory)

    @Query("DELETE FROM `phone-call-entry-table`")
    fun deleteAll()
}
