/*
 * Wraps the history-pack DAO from the shared FSCIDatabase. The observable list is fetched once at
 * construction. Each write runs in a new AsyncTask off the calling thread, so insert, update and
 * deleteAll return before the table changes, and callers see the result through allHistoryPack.
 * getLatestPack is the exception and queries on the caller's own thread.
 */
package com.welvono.fsci.model.history

import android.app.Application
import android.os.AsyncTask
import androidx.lifecycle.LiveData

/**
 * A repository for all of our data.
 */
class HistoryPackRepository(application: Application) {
    internal val historyPackDao: HistoryPackDao
    internal val allHistoryPack: LiveData<List<HistoryPack>>

    init {
        val db = FSCIDatabase.getDatabase(application)
        historyPackDao = db.historyPackDao()
        // A single LiveData instance, so every observer shares one query that Room re-runs after
        // each write.
        allHistoryPack = historyPackDao.getAllHistoryPacks()
    }

    fun insert(word: HistoryPack) {
        InsertAsyncTask(historyPackDao).execute(word)
    }

    fun update(word: HistoryPack) {
        UpdateAsyncTask(historyPackDao).execute(word)
    }

    fun deleteAll() {
        DeleteAllAsyncTask(historyPackDao).execute()
    }

    /**
     * Synchronous, so this blocks until the query returns.
     */
    fun getLatestPack(): HistoryPack {
        return historyPackDao.getLatestPack()
    }

    /**
     * Each task instance is executed once, and params[0] is the single pack given to execute.
     */
    private class InsertAsyncTask internal constructor(private val mAsyncTaskHistoryPackDao: HistoryPackDao) : AsyncTask<HistoryPack, Void, Void>() {
        override fun doInBackground(vararg params: HistoryPack): Void? {
            mAsyncTaskHistoryPackDao.insert(params[0])
            return null
        }
    }

    private class UpdateAsyncTask internal constructor(private val mAsyncTaskHistoryPackDao: HistoryPackDao) : AsyncTask<HistoryPack, Void, Void>() {
        override fun doInBackground(vararg params: HistoryPack): Void? {
            mAsyncTaskHistoryPackDao.update(params[0])
            return null
        }
    }


    /**
     * execute is called with no arguments, so params is empty and never read.
     */
    private class DeleteAllAsyncTask internal constructor(private val mAsyncTaskHistoryPackDao: HistoryPackDao) : AsyncTask<HistoryPack, Void, Void>() {
        override fun doInBackground(vararg params: HistoryPack): Void? {
            mAsyncTaskHistoryPackDao.deleteAll()
            return null
        }
    }
}
