package app.contactlist

import androidx.lifecycle.ViewModel
import app.avatar.ContactAvatar
import kotlinx.coroutines.flow.MutableStateFlow

class ContactListViewModel() : ViewModel() {
    init {
        MutableStateFlow("Welcome to Home Screen")
    }


    val contacts : MutableStateFlow< List<ContactAvatar>> = MutableStateFlow(emptyList<ContactAvatar>())
    val contactsState: MutableStateFlow< List<ContactAvatar>> = contacts

    val refreshing = MutableStateFlow(false)
    val refreshingState: MutableStateFlow<Boolean> = refreshing


    /**
     * Both flags change within one synchronous call, so collectors may never see refreshing as
     * true.
     */
    fun loadContacts() {
        refreshing.value = true



        // Each call replaces the list instead of appending, so repeated refreshes never duplicate
        // entries.
        contacts.value = 
            listOf(
                ContactAvatar("John", 29)
            )

        refreshing.value = false
    }

}
