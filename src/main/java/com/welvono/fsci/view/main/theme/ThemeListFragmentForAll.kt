/*
 * Lets the user pick themes for all contacts at once. The chosen contact theme goes into default
 * shared preferences and the answer method into ThemePreferences, and the current theme's id and
 * name are read back from ThemePreferences. The preview intent and theme request are not tied to
 * any single contact.
 */
package com.welvono.fsci.view.main.theme

import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import com.welvono.fsci.controller.theme.ThemeProvider
import com.welvono.fsci.controller.service.ThemePreferences
import com.welvono.fsci.model.theme.ThemeRequest
import com.welvono.fsci.model.contact.ContactSource
import com.welvono.fsci.view.main.PreviewActivity

class ThemeListFragmentForAll : BaseThemeListFragment() {
    override fun shouldRetainView() = true

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun saveContactThemeId(id: String) {
        // commit() writes synchronously and returns only once the value is stored.
        val pref = PreferenceManager.getDefaultSharedPreferences(context).edit()
        pref.putString("pContactThemeId", id)
        pref.commit()
    }

    override fun saveAnswerMethodId(id: String) {
        val ctx = requireContext()
        ThemePreferences.setPreference(ctx, "pAnswerMethod3", id)
    }

    override fun getContactThemeId(ctx: Context) = ThemePreferences.getContactThemeId(ctx)

    override fun getContactThemeName(ctx: Context) = ThemePreferences.getContactTheme(ctx).name

    override fun getPreviewIntent(): Intent {
        val intent = Intent(requireContext(), PreviewActivity::class.java)
        // Passes a fixed contact type and an id of -1 instead of a chosen contact.
        intent.putExtra("EXTRA_CONTACT_TYPE", 1)
        intent.putExtra("EXTRA_CONTACT_ID", -1L)
        return intent
    }

    override fun buildThemeRequest(): ThemeRequest {
        // prepare() runs before toRequest(), on the builder configured with this context's
        // contacts and the default provider.
        return ThemeRequest.ThemeRequestBuilder(requireContext())
                .withContactSource(ContactSource(requireContext()))
                .withProvider(ThemeProvider.getDefaultProvider())
                .prepare()
                .toRequest()
    }
}
