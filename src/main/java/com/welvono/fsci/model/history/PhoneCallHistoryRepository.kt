/*
 * Wraps the phone-call DAO from the shared FSCIDatabase for the view model. The observable list is
 * obtained once at construction. Every write is handed to a fresh AsyncTask, so insert, update and
 * deleteAll return at once and the change shows up later through allPhoneCallHistory. Writes
 * issued in a row each get their own task.
 */
package com.welvono.fsci.model.history

import android.app.Application
import android.os.AsyncTask
import androidx.lifecycle.LiveData

/**
 * A repository for all of our data.
 */
class PhoneCallHistoryRepository(application: Application) {
    /**
     * Private here, so writes can only go through the task-based methods below.
     */
    private val phoneCallHistoryDao: PhoneCallHistoryDao
    internal val allPhoneCallHistory: LiveData<List<PhoneCallHistory>>

    init {
        val db = FSCIDatabase.getDatabase(application)
        phoneCallHistoryDao = db.phoneCallHistoryDao()
        // Room re-runs this query after each write, which keeps observers of allPhoneCallHistory
        // current.
        allPhoneCallHistory = phoneCallHistoryDao.getAllPhoneCalls()
    }

    fun insert(word: PhoneCallHistory) {
        InsertAsyncTask(phoneCallHistoryDao).execute(word)
    }

    fun update(word: PhoneCallHistory) {
        UpdateAsyncTask(phoneCallHistoryDao).execute(word)
    }

    fun deleteAll() {
        DeleteAllAsyncTask(phoneCallHistoryDao).execute()
    }

    /**
     * Runs the insert off the caller's thread; params[0] is the one entry passed to execute.
     */
    private class InsertAsyncTask internal constructor(private val mAsyncTaskHistoryDao: PhoneCallHistoryDao) : AsyncTask<PhoneCallHistory, Void, Void>() {
        override fun doInBackground(vararg params: PhoneCallHistory): Void? {
            mAsyncTaskHistoryDao.insert(params[0])
            return null
        }
    }

    /**
     * Same pattern for update: one task per call, reading only params[0].
     */
    private class UpdateAsyncTask internal constructor(private val mAsyncTaskHistoryDao: PhoneCallHistoryDao) : AsyncTask<PhoneCallHistory, Void, Void>() {
        override fun doInBackground(vararg params: PhoneCallHistory): Void? {
            mAsyncTaskHistoryDao.update(params[0])
            return null
        }
    }


    /**
     * Started with no arguments, so its empty params array is ignored and the whole table is
     * cleared.
     */
    private class DeleteAllAsyncTask internal constructor(private val mAsyncTaskHistoryDao: PhoneCallHistoryDao) : AsyncTask<PhoneCallHistory, Void, Void>() {
        override fun doInBackground(vararg params: PhoneCallHistory): Void? {
            mAsyncTaskHistoryDao.deleteAll()
            return null
        }
    }
}
