/*
 * Loads and sorts all contacts on the calling thread and builds a new list adapter from them,
 * wired with call, dial and touch handlers. It then turns off change animations and hands off to
 * ContactsLayoutCoroutine on the main thread to attach the adapter. Any exception is swallowed, so
 * whatever was assigned before the failure stays in place.
 */
package app.dialer.listener

import com.welvono.fsci.view.main2.dialer.DialerFragment
import androidx.recyclerview.widget.SimpleItemAnimator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import contact.list.adapters.MainListAdapter
import sorting.ContactSorter

class UpdateContactsCoroutine(val fragment: DialerFragment) {

    operator fun invoke() {
        try {
            fragment.items = ContactSorter.sort(
                fragment.requireContext(), 
                ContactSorter.loadAll(fragment.requireContext()), 
                true
            )
            
            fragment.apply {
                adapter = MainListAdapter(
                    fragment = this, 
                    recyclerView = binding!!.list, 
                    realList = items
                )
                
                adapter!!.onItemSecondaryAction = ContactCallAction(this)
                adapter!!.onItemLongClick = ContactDialAction(this)
                adapter!!.onItemClick = ContactTouchAction(this)
                
                // Turning off change animations stops the cross-fade on items that are updated in
                // place.
                binding!!.list.itemAnimator.let {
                    (it as SimpleItemAnimator).supportsChangeAnimations = false
                }
            }
            
            // Call ContactsLayoutCoroutine on main thread
            GlobalScope.launch(Dispatchers.Main) {
                ContactsLayoutCoroutine(fragment)()
            }
        } catch (e: Exception) {
        }
    }
}
