package com.welvono.fsci.model.history

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

/**
 * View Model to keep a reference to the repository and
 * an up-to-date list of all words.
 */
class HistoryPackViewModel// repository is completely separated from the UI through the ViewModel.
(application: Application) : AndroidViewModel(application) {

    // Each view model builds its own repository, but both reach the same database through
    // FSCIDatabase.getDatabase.
    private val mHistoryPackRepository: HistoryPackRepository

    val allWords: LiveData<List<HistoryPack>>

    init {
        mHistoryPackRepository = HistoryPackRepository(application)
        // This LiveData is created once and updates itself whenever the table changes.
        allWords = mHistoryPackRepository.allHistoryPack
    }

    // Blocking call passed through to the DAO, so callers must be off the main thread.
    fun getLatestPack(): HistoryPack {
        return mHistoryPackRepository.getLatestPack()
    }

    fun insert(word: HistoryPack) {
        mHistoryPackRepository.insert(word)
    }

    // Queued in the background; completion is not reported to the caller.
    fun update(word: HistoryPack) {
        mHistoryPackRepository.update(word)
    }

    fun deleteAll() {
        mHistoryPackRepository.deleteAll()
    }
}
