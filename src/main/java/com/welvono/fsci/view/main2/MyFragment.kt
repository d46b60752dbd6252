/*
 * Base fragment for screens hosted in MainActivity. Both onViewCreated and onResume call setupUI,
 * so a subclass's setupUI runs again on every resume and must tolerate repeated calls. When the
 * view is created, the base class picks the status bar icon style from the theme's primary dark
 * color and registers itself with the activity's ThemeBanner. On resume, fragments that are not
 * previews route the activity's back callback to their onBackPressed.
 */
package com.welvono.fsci.view.main2

import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import com.welvono.fsci.R
import com.welvono.fsci.controller.service.DesignService
import com.welvono.fsci.controller.tool.ColorTool
import com.welvono.fsci.view.main.MainActivity
import com.welvono.fsci.view.theming.ThemeBanner

/**
 * We should extends our fragment with this class
 */
abstract class MyFragment(val preview : Boolean = false) : androidx.fragment.app.Fragment(){
    /**
     * Host activity as MainActivity
     */
    val mainActivity: MainActivity
        get() = requireActivity() as MainActivity

    open fun updateRecyclerViewScroll() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()

        // A light primary dark color sets the light status bar flag for dark icons, and a dark
        // color clears only that bit with and/inv.
        if (!ColorTool.isDark(DesignService.getPrimaryDarkColor(this.requireContext()))) {
            this.mainActivity.window.decorView.systemUiVisibility = this.mainActivity.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            this.mainActivity.window.decorView.systemUiVisibility = this.mainActivity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }

        // The activity layout must contain a ThemeBanner with id banner, or this call throws.
        val themeBanner = this.mainActivity.findViewById<ThemeBanner>(R.id.banner);
        themeBanner.setCurrentFragment(this)
    }

    override fun onResume() {
        super.onResume()
        setupUI()
        // Preview fragments leave the activity's existing back callback untouched.
        if (!preview)
            setupBackPress()
    }

    abstract fun setupUI()

    // Navigation failures are silently ignored
    fun navigateInside(action: NavDirections) {
        try {
            // findNavController throws when no inside nav host exists, and navigate throws on an
            // invalid action.
            val inside = Navigation.findNavController(requireActivity(), R.id.insideNavFragment)
            inside.navigate(action)
        } catch (e: Exception) {

        }
    }
    private fun setupBackPress(){
        mainActivity.setBackCallback {
            onBackPressed()
        }
    }

    /**
     * Subclasses override this to handle back presses; the default returns false.
     */
    open fun onBackPressed() : Boolean{
        return false
    }

    fun registerContentObserver(contentUri: Uri, contentObserver: ContentObserver){
    }

    fun unregisterContentObserver(contentObserver: ContentObserver){
    }

}
