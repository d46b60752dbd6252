/*
 * Styles category headers on each bind with the stored secondary text colour and the roboto_medium
 * font at 16 sp. The typeface is cached in the shared subtitleTypeface slot after the first load.
 */
package com.welvono.fsci.view.theming

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.core.content.res.ResourcesCompat
import androidx.preference.PreferenceCategory
import android.preference.PreferenceManager
import androidx.preference.PreferenceViewHolder
import com.google.android.material.textview.MaterialTextView

class ThemePreferenceCategory(context: Context, attrs: AttributeSet?) :
    PreferenceCategory(context, attrs) {
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        val title = holder.findViewById(android.R.id.title) as MaterialTextView
        val sharedPreferences = context.getSharedPreferences(
            PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE
        )
        // The fallback colour applies only when the secondary colour key has never been stored.
        val secondaryTextColor = sharedPreferences.getInt("designSecondaryTextColor", -13619152)
        title.setTextColor(secondaryTextColor)
        // Uses the subtitle slot rather than the content slot, so category headers and preference
        // rows keep separately cached fonts.
        val typeface = ThemeStyleable.TypefaceHolder.subtitleTypeface
            ?: ResourcesCompat.getFont(context, com.welvono.fsci.R.font.roboto_medium)
                .also { ThemeStyleable.TypefaceHolder.subtitleTypeface = it }

        // The !! throws only if the slot was empty and the font lookup returned null.
        title.typeface = typeface!!
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
    }
}
