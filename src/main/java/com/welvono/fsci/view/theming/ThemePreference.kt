/*
 * Restyles the title of a plain preference on every bind. The enabled title uses the stored
 * primary text colour and the disabled title a half-alpha copy of it, both in the regular content
 * typeface at 16 sp. The summary keeps its inherited style.
 */
package com.welvono.fsci.view.theming

import colors.ColorHelper
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import androidx.core.content.res.ResourcesCompat
import androidx.preference.Preference
import android.preference.PreferenceManager
import androidx.preference.PreferenceViewHolder
import com.google.android.material.textview.MaterialTextView

class ThemePreference(
    context: Context,
    attrs: AttributeSet?
) : Preference(context, attrs) {
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        // The cast throws unless the layout's title view is a MaterialTextView, so layouts used
        // with this preference must supply one.
        val title = holder.findViewById(android.R.id.title) as MaterialTextView
        val sharedPreferences = context.getSharedPreferences(
            PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE
        )
        // Black is used when the primary colour key was never stored.
        val primaryTextColor = sharedPreferences.getInt("designPrimaryTextColor", Color.BLACK)
        val secondaryTextColor = ColorHelper.withAlpha(primaryTextColor, 127)
            val states = arrayOf(
                intArrayOf(-android.R.attr.state_enabled),      // disabled
                intArrayOf(android.R.attr.state_enabled)        // enabled
            )
            val colors = intArrayOf(
                secondaryTextColor,                               // disabled color → 50% alpha
                primaryTextColor                               // enabled color

            )
            val colorStateList = ColorStateList(states, colors)
            title.setTextColor(colorStateList)

        // The Elvis operator with also fills the shared contentTypeface slot on the first bind.
        // The list, seek-bar and switch preferences fill this same slot, so whichever binds first
        // loads the font for all of them.
        val typeface = ThemeStyleable.TypefaceHolder.contentTypeface
            ?: ResourcesCompat.getFont(context, com.welvono.fsci.R.font.roboto_regular)
                .also { ThemeStyleable.TypefaceHolder.contentTypeface = it }

        // The !! throws only when the slot was empty and getFont also returned null.
        title.typeface = typeface!!
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
    }

}
