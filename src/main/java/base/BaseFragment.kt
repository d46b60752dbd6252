package base

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import com.welvono.fsci.R
import com.welvono.fsci.view.main.MainActivity
import com.welvono.fsci.view.main.contact.list.ContactListSendActivity

/**
 * Base of the screens hosted by MainActivity. Each time a screen comes to the front it sets up the
 * activity's toolbar, menu and UI for itself. An embedded screen (shown inside another one) leaves
 * the activity's back handling to the screen that holds it.
 */
open class BaseFragment(val embedded: Boolean = false) : Fragment() {

    /** Host activity as MainActivity. */
    val mainActivity: MainActivity
        get() = requireActivity() as MainActivity

    fun mainActivity(): MainActivity = mainActivity

    fun requireMainActivity(): MainActivity = mainActivity

    override fun onResume() {
        super.onResume()
        // Each screen starts from the classic toolbar; those that hide it do so in setupToolbar.
        if (!embedded) mainActivity.setScreenMode(MainActivity.ScreenMode.CLASSIC)
        setupToolbar()
        updateMenu()
        setupUI()
        // onShare runs after setupUI, so the views it uses are already set up.
        if (activity is ContactListSendActivity) onShare()
        // The back callback is replaced on every resume, so back goes to the screen in front;
        // embedded screens leave it to their holder.
        if (!embedded) mainActivity.setBackCallback { onBackPressed() }
    }

    /** Sets the activity's toolbar, modes and floating button for this screen. */
    open fun setupToolbar() {
    }

    /** Sets the activity's state for this screen's options menu. */
    open fun updateMenu() {
    }

    /** Sets up this screen's own views when it comes to the front. */
    open fun setupUI() {
    }

    /** Called when the screen is shown by the share target (a picture sent from another app). */
    open fun onShare() {
    }

    /** Returns true when the back press has been consumed; the default declines it. */
    open fun onBackPressed(): Boolean = false

    fun enableOptionsMenu() {
        setHasOptionsMenu(true)
    }

    /** Navigates with the activity's main navigation; an action unknown there is ignored. */
    fun navigate(directions: NavDirections) {
        try {
            // Exceptions, such as an action that is not defined from the current destination, are
            // printed and dropped, so a repeated tap cannot crash the app.
            Navigation.findNavController(requireActivity(), R.id.mainNavFragment).navigate(directions)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
