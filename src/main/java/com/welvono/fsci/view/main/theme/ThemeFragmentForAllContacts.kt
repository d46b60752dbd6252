/*
 * Stores the chosen theme and answer method as app-wide defaults. ThemeFragment calls these
 * overrides, and the theme id is kept under the key "pContactThemeId" in the default shared
 * preferences. The answer method is stored through AppSettings. The main activity's drawer is
 * unlocked when the view is created and locked closed again on detach.
 */
package com.welvono.fsci.view.main.theme

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View

import androidx.drawerlayout.widget.DrawerLayout

import com.androminigsm.fscifree.R
import com.welvono.fsci.controller.service.AppSettings
import com.welvono.fsci.model.theme.ThemeItem
import com.welvono.fsci.view.main.MainActivity

class ThemeFragmentForAllContacts : ThemeFragment() {

    override fun setAnswerMethod(value:String, name:String) {
        try {
            // A value that is not an integer throws here, so nothing is stored and no message is
            // shown.
            AppSettings.put(requireContext(), "pAnswerMethod", Integer.parseInt(value))
            val message = getString(R.string.themeAnswerMethodChanged, name)
            showMessage(message)
        } catch (e:Exception) {
            /*IGNORE*/
        }
    }

    override fun loadTheme(): ThemeItem? {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // If nothing has been saved yet, this returns the empty default, so a ThemeItem is still
        // built, with an empty id.
        val id = preferences.getString("pContactThemeId", "")
        return ThemeItem(id)
    }

    override fun saveTheme(theme: ThemeItem) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = preferences.edit()
        editor.putString("pContactThemeId", theme.id)
        // commit writes synchronously, so the id is on disk before the confirmation message is
        // shown.
        editor.commit()
        // The message is skipped when no view exists, for example if saveTheme runs before or
        // after the view's lifetime.
        if ( view!=null )
            showMessage(getString(R.string.themeAssigned, theme.name))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The drawer is unlocked while this screen is shown, and onDetach locks it closed again.
        if (activity is MainActivity)
            (activity as MainActivity).binding.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDetach() {
        super.onDetach()
        if (activity is MainActivity)
            (activity as MainActivity).binding.drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }
}
