/*
 * Hosts a bottom navigation bar linked to a nested NavHostFragment, and adapts the bar to the
 * activity that hosts it. On view creation it replaces or clears the menu for the share and
 * widget-configure activities. It then binds the bar to the child nav controller and applies the
 * theme background colour. When hosted by MainActivity, it reacts to the EXTRA_ACTION intent
 * extra.
 */
package com.welvono.fsci.view.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import app.main.core.tools.theme.ThemeColors
import com.androminigsm.fscifree.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welvono.fsci.view.main.contact.list.ContactListSendActivity
import com.welvono.fsci.view.main.contact.list.ContactWidgetConfigureActivity

class BottomNavFragment : Fragment() {

    /**
     * requireView throws outside the fragment's view lifecycle, so callers may only use this while
     * the view exists. GONE also frees the bar's layout space.
     */
    fun setNavVisible(visible: Boolean) {
        requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation)!!.visibility =
                if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Reads the colour from ThemeColors on each call, so calling it again after a theme change
     * reapplies the current colour.
     */
    fun refreshBackgroundColor() {
        requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation)!!
            .setBackgroundColor(ThemeColors.getNavigationBackgroundColor(requireContext()))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View? =
        inflater.inflate(R.layout.fragment_bottom_nav, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)

        if (activity is ContactListSendActivity) {
            // The menu is cleared first because inflateMenu adds items to the existing menu rather
            // than replacing it.
            requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation)!!.menu.clear()
            requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation)!!
                    .inflateMenu(R.menu.bottom_navigation_share_menu)
        }
        if (activity is ContactWidgetConfigureActivity) {
            requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation)!!.visibility = View.GONE
            requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation)!!.menu.clear()
        }

        // The nav host is nested in this fragment's layout, so it is found through
        // childFragmentManager; the cast throws if that id holds another fragment type.
        val navController = (childFragmentManager.findFragmentById(R.id.bottomNavFragment) as NavHostFragment).navController

        requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation)!!.apply {
            // Runs after the menu changes above, so the bar is bound to its final set of items.
            NavigationUI.setupWithNavController(this, navController)
        }
        refreshBackgroundColor()
        if(activity != null && activity is MainActivity ) {
                if ((activity as MainActivity).intent != null) {
                    val activity: MainActivity = getActivity() as MainActivity
                    if (activity.intent.extras != null) {
                        // getInt returns 0 when the key is absent, so only an explicit 6 selects
                        // the themes tab; setting selectedItemId triggers navigation through the
                        // listener set up above.
                        if ((activity as MainActivity).intent.extras!!.getInt("EXTRA_ACTION") === 6) {
                            requireView().findViewById<BottomNavigationView>(R.id.bottomNavigation)!!.selectedItemId =
                                    R.id.themeListForAllContactsFragment
                        }
                    }
                    val activitys: MainActivity = getActivity() as MainActivity
                    if (activitys.intent.extras != null) {
                        if ((activitys).intent.extras!!.getInt("EXTRA_ACTION") === 7) {
                           // An action of 7 opens the preview screen by class-name string, which
                           // is not checked at compile time.
                           startActivity(Intent().setClassName(requireContext(), "com.welvono.fsci.view.main.PreviewActivity"))
                        }
                    }
            }
        }
    }
}
