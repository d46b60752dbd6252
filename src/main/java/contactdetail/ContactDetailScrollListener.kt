/*
 * Fades the toolbar title in as the contact detail list scrolls past its first row. Each scroll
 * event attaches the list to MainActivity, converts the vertical offset into rows scrolled using
 * itemHeight, then sets either the contact title with a computed alpha or an empty title. The
 * fragment's activity must be a MainActivity and its binding non-null, as both are forced.
 */
package contactdetail

import androidx.recyclerview.widget.RecyclerView
import app.avatar.AvatarSource
import app.contacts.ContactCapabilities
import com.welvono.fsci.view.main.MainActivity
import com.welvono.fsci.view.main2.contact.detail.ContactDetailFragment

class ContactDetailScrollListener(
    private val fragment: ContactDetailFragment,
    private val itemHeight: Int,
    private val contact: AvatarSource
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val fragment = fragment
        val mainActivity = fragment.mainActivity
        val listView = fragment.binding!!.recyclerView
        mainActivity.attachList(listView)

        val positionAbs =
            recyclerView.computeVerticalScrollOffset().toFloat() / itemHeight.toFloat()
        // Example with itemHeight 400: offset 340 gives 0.85 rows, coeff 0.5, alpha 127 and colour
        // 0x7FFFFFFF; from offset 360 on, coeff is clamped to 1 and the title is opaque white.
        val coeff = ((positionAbs - 0.8f) * 10.0f).coerceIn(0.0f, 1.0f)

        if (positionAbs > 0.8f) {
            val indice = Math.min(255, Math.max(0, (coeff * 255).toInt()))
            // White title whose alpha grows with the scroll position
            val res: Int = (indice shl 24) + 0xFFFFFF

            val mainActivity2 = fragment.activity as MainActivity
            val toolbar = mainActivity2.binding.toolbar
            toolbar.setTitleTextColor(res)

            val mainActivity3 = fragment.activity as MainActivity
            val toolbar2 = mainActivity3.binding.toolbar
            toolbar2.title = ContactCapabilities.getTitle(fragment.requireContext(), contact)
        } else {
            val mainActivity4 = fragment.activity as MainActivity
            val toolbar = mainActivity4.binding.toolbar
            toolbar.title = ""
        }
    }
}
