/*
 * Holds the contact list and the refresh flag as state flows, and rebuilds the list from the
 * contact cache on each loadContacts call.
 */
package app.contactlist

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.avatar.ContactAvatar
import app.contacts.cache.ContactCache
import kotlinx.coroutines.flow.MutableStateFlow

class ContactListViewModel(application: Application) : AndroidViewModel(application) {
    init {
        MutableStateFlow("Welcome to Home Screen")
    }


    val contacts : MutableStateFlow< List<ContactAvatar>> = MutableStateFlow(emptyList<ContactAvatar>())
    val contactsState: MutableStateFlow< List<ContactAvatar>> = contacts

    val refreshing = MutableStateFlow(false)
    val refreshingState: MutableStateFlow<Boolean> = refreshing


    fun loadContacts() {
        refreshing.value = true



        // Each cache value becomes a ContactAvatar, and the list is sorted by name and replaced in
        // one assignment.
        contacts.value =
            ContactCache.getContactMap(getApplication()).values
                .map { ContactAvatar(it) }.sortedBy { it.name }

        refreshing.value = false
    }

}
