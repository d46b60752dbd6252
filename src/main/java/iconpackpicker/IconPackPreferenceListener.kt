package iconpackpicker

import androidx.preference.Preference
import androidx.recyclerview.widget.GridLayoutManager
import app.prefs.dialogs.IconPackFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.customListAdapter
import com.afollestad.materialdialogs.list.getRecyclerView
import com.welvono.fsci.R
import com.welvono.fsci.view.preferences.IconPackAdapter

/**
 * The icon-pack entry of the design editor: a dialog with the packs' first icons in four columns;
 * a tap stores the pack and closes the dialog (IconPackAdapter).
 */
class IconPackPreferenceListener(private val fragment: IconPackFragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        val context = fragment.requireContext()
        val dialog = MaterialDialog(context)
        dialog.title(R.string.iconPack)
        // The adapter gets the dialog so that a tap can store the pack and close it.
        dialog.customListAdapter(IconPackAdapter(context, dialog))
        // Four icons per row.
        dialog.getRecyclerView().layoutManager = GridLayoutManager(context, 4)
        dialog.show()
        // Returning true marks the click handled, so the preference does nothing more with it.
        return true
    }
}
