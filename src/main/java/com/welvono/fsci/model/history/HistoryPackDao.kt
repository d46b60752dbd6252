/*
 * Room access to the history-pack table, where every read sorts newest dateTime first: one read
 * returns LiveData that Room refreshes on table changes, and the others block the caller.
 */
package com.welvono.fsci.model.history

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface HistoryPackDao {
    @Query("SELECT * from `history-pack-table` ORDER BY dateTime DESC")
    fun getAllHistoryPacks(): LiveData<List<HistoryPack>>

    /**
     * LIMIT 1 after the descending sort returns the pack with the largest dateTime.
     */
    @Query("SELECT * from `history-pack-table` ORDER BY dateTime DESC LIMIT 1")
    fun getLatestPack(): HistoryPack

    @Query("SELECT * from `history-pack-table` ORDER BY dateTime DESC")
    fun getAllWords(): List<HistoryPack>

    /**
     * REPLACE makes a pack whose dateTime already exists overwrite that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(word: HistoryPack)

    /**
     * Matches the stored row by its dateTime primary key.
     */
    @Update
    fun update(word: HistoryPack)

    @Query("DELETE FROM `history-pack-table`")
    fun deleteAll()
}
