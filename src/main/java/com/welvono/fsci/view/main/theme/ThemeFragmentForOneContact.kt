/*
 * Edits the theme and answer method of a single contact. The contact is resolved from the
 * navigation arguments when the view is created. Each later read or write goes through
 * ContactSettings, keyed by that contact. If no contact can be loaded, a new one from
 * ContactFactory is used, so the hooks always have a contact to work on.
 */
package com.welvono.fsci.view.main.theme

import android.os.Bundle
import android.view.View

import com.androminigsm.fscifree.R
import com.welvono.fsci.controller.service.ContactLoader
import com.welvono.fsci.controller.service.ContactSettings
import com.welvono.fsci.controller.service.ContactStore
import com.welvono.fsci.model.contact.Contact
import com.welvono.fsci.model.contact.ContactFactory
import com.welvono.fsci.model.theme.ThemeItem
import com.welvono.fsci.view.main.contactdetail.ContactDetailFragmentArgs

class ThemeFragmentForOneContact : ThemeFragment() {
    /**
     * This is assigned in onViewCreated, so setAnswerMethod, loadTheme and saveTheme must not run
     * before it is set.
     */
    lateinit var contact: Contact

    /**
     * A non-integer value throws on parse, and the error is swallowed, so the setting stays
     * unchanged and no message is shown.
     */
    override fun setAnswerMethod(value: String, name: String) {
        try {
            ContactSettings.put(requireContext(), contact, "pAnswerMethod", Integer.parseInt(value))
            val message = getString(R.string.themeAnswerMethodChangedFor, name, contact.name)
            showMessage(message)
        } catch (e:Exception) {
            /*IGNORE*/
        }
    }

    private fun loadContact(): Contact {
        var contact: Contact? = null
        //Try to find existing contact
        try {
            // This throws if the arguments are missing or incomplete, and the catch below then
            // falls through to creating a new contact.
            val arg = ContactDetailFragmentArgs.fromBundle(arguments)
            val contactId = arg.contactId
            val source = ContactDetailFragmentArgs.fromBundle(arguments).source

            // A source of 0 reads the contact through ContactLoader. Any other value reads it from
            // ContactStore.
            if (source == 0) {
                contact = ContactLoader.load(requireContext(), contactId )
            } else {
                contact = ContactStore.load(requireContext(), contactId )
            }
        } catch (ignored:Exception) {}

        //Else create new contact
        if ( contact==null ) {
            // This is used both when loading throws and when the loader returns null.
            contact = ContactFactory.create(requireContext())
        }
        return contact
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The contact is set before super.onViewCreated, so it is ready before any base-class code
        // in that call runs.
        contact = loadContact()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun loadTheme(): ThemeItem? {
        // An empty string is the default when this contact has no theme stored yet.
        val id = ContactSettings.get(requireContext(), contact, "pContactThemeId", "")
        return ThemeItem(id)
    }

    override fun saveTheme(theme: ThemeItem) {
        ContactSettings.put(requireContext(), contact, "pContactThemeId", theme.id)
        showMessage(getString(R.string.themeAssignedTo, theme.name, contact.name))
    }
}
