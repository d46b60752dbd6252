/*
 * Sets up the dialer fragment's contact list when invoked. It installs a fresh layout manager,
 * restores any saved scroll state into it, attaches the fragment's adapter and then filters the
 * contacts.
 */
package app.dialer.listener

import com.welvono.fsci.view.main2.contact.list.CustomLinearLayoutManager
import com.welvono.fsci.view.main2.dialer.DialerFragment

class ContactsLayoutCoroutine(val fragment: DialerFragment) {

    operator fun invoke() {
        if (fragment.binding!!.list != null) {
            fragment.binding!!.list.layoutManager = CustomLinearLayoutManager(fragment.requireContext())
            
            // The saved state is restored only after the new layout manager is installed, because
            // the restore goes into that manager.
            if (fragment.recyclerState != null) {
                fragment.binding!!.list.getLayoutManager()?.onRestoreInstanceState(fragment.recyclerState)
            }
            
            fragment.binding!!.list.adapter = fragment.adapter
        }
        fragment.filterContacts()
    }
}
