package com.welvono.fsci.model.history

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

/**
 * View Model to keep a reference to the repository and
 * an up-to-date list of all words.
 */
class PhoneCallViewModel// repository is completely separated from the UI through the ViewModel.
(application: Application) : AndroidViewModel(application) {

    // Created with the view model, so the database is opened as soon as the view model exists.
    private val mHistoryRepository = PhoneCallHistoryRepository(application)

    // Observers receive the full list, newest first, each time the table changes.
    val allWords: LiveData<List<PhoneCallHistory>> = mHistoryRepository.allPhoneCallHistory

    /**
     * The wrapper Repository calls on a background thread so we don't have to.
     */
    fun insert(word: PhoneCallHistory) {
        mHistoryRepository.insert(word)
    }

    // Runs in the background; the change appears through allWords once it is written.
    fun update(word: PhoneCallHistory) {
        mHistoryRepository.update(word)
    }

    fun deleteAll() {
        mHistoryRepository.deleteAll()
    }
}
