/*
 * Forwards every scroll event to the contact list fragment: it passes the vertical delta to
 * handleScroll, then calls detachRecyclerFromActivity.
 */
package contact.list.adapters

import androidx.recyclerview.widget.RecyclerView
import com.welvono.fsci.view.main2.contact.list.ContactListFragment

class ContactListScrollListener(
    private val fragment: ContactListFragment,
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        fragment.handleScroll(dy)
        fragment.detachRecyclerFromActivity()
    }
}
