/*
 * Restyles a switch preference on every bind. The title and summary get ThemeStyle's primary text
 * colour and the shared regular content typeface, at 16 sp and 12 sp. The toggle gets the same
 * faint track and the same background-or-accent thumb colours that ThemeSwitchCompat uses.
 * loadTypeface fills the shared contentTypeface slot once, so every preference class using that
 * slot shares one font load.
 */
package com.welvono.fsci.view.theming

import colors.ColorHelper
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.Switch
import androidx.core.content.res.ResourcesCompat
import androidx.preference.PreferenceViewHolder
import androidx.preference.SwitchPreference
import app.contacts.cache.ThemeStyle
import com.google.android.material.textview.MaterialTextView

class ThemeSwitchPreference(
    context: Context,
    attrs: AttributeSet?
) : SwitchPreference(context, attrs) {
    /**
     * Uses the same lazy fill of the shared slot as the other preference classes. It throws if the
     * slot is still null after getFont.
     */
    fun loadTypeface(context: Context): Typeface {
        if (ThemeStyleable.TypefaceHolder.contentTypeface == null) {
            ThemeStyleable.TypefaceHolder.contentTypeface =
                ResourcesCompat.getFont(context, com.welvono.fsci.R.font.roboto_regular)
        }
        return ThemeStyleable.TypefaceHolder.contentTypeface!!
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        //Title
        val title = holder.findViewById(android.R.id.title) as MaterialTextView
        // Reads the colour through ThemeStyle instead of reading the preferences file directly, as
        // the other preference classes do.
        title.setTextColor(ThemeStyle.getPrimaryTextColor(context))
        val typefaceHeader = loadTypeface(context)
        title.typeface = typefaceHeader
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

        //Toggle button

            val switch: Switch = holder.findViewById(android.R.id.switch_widget) as Switch
            // The preceding cast requires the bound layout to hold an android.widget.Switch with
            // id switch_widget. A SwitchCompat there is not a Switch subclass and would throw.
            switch.trackTintList = ColorStateList.valueOf(
                ColorHelper.withAlpha(ThemeStyle.getContactListBackgroundColor(context), 45)
            )
            val states = arrayOf(
                intArrayOf(-android.R.attr.state_checked), // unchecked
                intArrayOf(android.R.attr.state_checked)   // checked
            )
            // Colours pair by index with the rows above: unchecked gets the background colour at
            // alpha 96, checked gets the accent colour.
            val colors = intArrayOf(
                ColorHelper.withAlpha(ThemeStyle.getContactListBackgroundColor(context), 96),                     // off color
                ThemeStyle.getAccentColor(context)  // on color
            )
            val thumbTint = ColorStateList(states, colors)
            switch.thumbTintList = thumbTint


        //Summary
        val summary = holder.findViewById(android.R.id.summary) as MaterialTextView?
        summary?.setTextColor(ThemeStyle.getPrimaryTextColor(context))
        // The safe calls skip summary styling when the layout has no summary view.
        summary?.setTypeface(loadTypeface(context))
        summary?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
    }
}
