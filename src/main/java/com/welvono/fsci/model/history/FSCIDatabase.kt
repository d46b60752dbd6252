/*
 * Room database holding the HistoryPack and PhoneCallHistory tables, with GithubTypeConverters for
 * column types. Callers reach each table only through the matching DAO from a shared instance.
 */
package com.welvono.fsci.model.history

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [HistoryPack::class, PhoneCallHistory::class], version = 1, exportSchema = false)
@TypeConverters(GithubTypeConverters::class)
abstract class FSCIDatabase: RoomDatabase() {
	abstract fun historyPackDao(): HistoryPackDao
	abstract fun phoneCallHistoryDao(): PhoneCallHistoryDao

	companion object {
		/**
		 * Volatile makes an instance built on one thread visible to the others, so the unlocked
		 * first check can be trusted.
		 */
		@Volatile
		private var INSTANCE: FSCIDatabase? = null

		/** One database "fsci_database2" per process, shared by the repositories. */
		fun getDatabase(context: Context): FSCIDatabase {
			// The second check inside the lock stops two threads that both saw null from each
			// building a database. The application context keeps the singleton from holding on to
			// an activity.
			return INSTANCE ?: synchronized(this) {
				INSTANCE ?: Room.databaseBuilder(context.applicationContext, FSCIDatabase::class.java, "fsci_database2")
					.build().also { INSTANCE = it }
			}
		}
	}
}
