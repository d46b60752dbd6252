/*
 * This suspend extension waits two seconds and clears fastScrollerPending. If the fragment is
 * still added, it then fades the fast scroller out over 250 ms and sets it to GONE.
 */
package contact.list.adapters

import android.view.View
import com.welvono.fsci.view.main2.contact.list.ContactListFragment
import kotlinx.coroutines.delay

suspend fun ContactListFragment.checkFastScrollerVisibility() {
    delay(2000)
    fastScrollerPending = false
    if (isAdded) {
        val fastScrollBinding = fastScrollBinding!!
        fastScrollBinding.fastScroller.animate().alpha(0.0f).setDuration(250).withEndAction {
            fastScrollBinding.fastScroller.visibility = View.GONE
        }.start()
    }
}
