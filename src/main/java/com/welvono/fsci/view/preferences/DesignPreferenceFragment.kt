/*
 * Base for preference screens hosted in MainActivity. Once the view exists it lifts it above its
 * siblings, applies the theme and registers itself with the activity's theme banner. Subclasses
 * provide their own updateTheme, which does nothing here.
 */
package com.welvono.fsci.view.preferences

import android.os.Bundle
import android.view.View

import androidx.core.view.ViewCompat
import androidx.preference.PreferenceFragmentCompat

import com.welvono.fsci.R
import com.welvono.fsci.view.main.MainActivity
import com.welvono.fsci.view.theming.ThemableView
import com.welvono.fsci.view.theming.ThemeBanner

abstract class DesignPreferenceFragment: PreferenceFragmentCompat(), ThemableView {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A translationZ of 100 draws this view above siblings that have lower elevation.
        ViewCompat.setTranslationZ(this.view!!, 100.0f)

        updateTheme()

        // Setup banner
        val themeBanner: ThemeBanner = mainActivity.findViewById(R.id.banner)
        themeBanner.setCurrentFragment(this)
    }

    override fun updateTheme() {

    }

    /**
     * Throws if the fragment is not attached or its activity is not a MainActivity.
     */
    val mainActivity: MainActivity
        get() = requireActivity() as MainActivity
}
