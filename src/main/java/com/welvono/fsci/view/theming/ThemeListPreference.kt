/*
 * Restyles the title and summary rows of a list preference each time a row is bound. It reads the
 * primary text colour from the default shared preferences and derives a half-alpha copy of it for
 * the disabled state. Both text views get the same enabled/disabled colour list and the regular
 * content typeface. loadTypeface loads that typeface once into the shared
 * ThemeStyleable.TypefaceHolder slot and reuses it on later binds. Only the text sizes differ: 16
 * sp for the title and 12 sp for the summary.
 */
package com.welvono.fsci.view.theming

import colors.ColorHelper
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import androidx.core.content.res.ResourcesCompat
import androidx.preference.ListPreference
import android.preference.PreferenceManager
import androidx.preference.PreferenceViewHolder
import com.google.android.material.textview.MaterialTextView

class ThemeListPreference(
    context: Context,
    attrs: AttributeSet?
) : ListPreference(context, attrs) {
    /**
     * Fills the shared contentTypeface slot only on the first call, so the roboto_regular resource
     * is read once for every class that uses this holder. The !! throws if the slot is still null
     * after getFont.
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
        // Opens the same preferences file that PreferenceManager names as the default, so the
        // design colour keys stored there are read here.
        val sharedPreferences = context.getSharedPreferences(
            PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE
        )
        // Black is used when the key has never been stored.
        val primaryTextColor = sharedPreferences.getInt("designPrimaryTextColor", Color.BLACK)
        // An alpha of 127 out of 255 gives roughly half opacity for the disabled text colour.
        val secondaryTextColor = ColorHelper.withAlpha(primaryTextColor, 127)
        run {
        // The negative id means "not enabled", so these two rows split every state between the two
        // colours below.
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_enabled),      // disabled
            intArrayOf(android.R.attr.state_enabled)        // enabled
        )
        // Colours pair by index with the state rows above: the first is for disabled, the second
        // for enabled.
        val colors = intArrayOf(
            secondaryTextColor,                               // disabled color → 50% alpha
            primaryTextColor                               // enabled color

        )
        val colorStateList = ColorStateList(states, colors)
        title.setTextColor(colorStateList)
    }
        val typefaceHeader = loadTypeface(context)
        title.typeface = typefaceHeader
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)

        //Summary
        val summary = holder.findViewById(android.R.id.summary) as MaterialTextView?

        summary?.apply {
            // The summary may be absent from the bound layout, hence the nullable cast and safe
            // calls. When present, it gets the same colour list as the title.
            run {
                val states = arrayOf(
                    intArrayOf(-android.R.attr.state_enabled),      // disabled
                    intArrayOf(android.R.attr.state_enabled)        // enabled
                )
                val colors = intArrayOf(
                    secondaryTextColor,                               // disabled color → 50% alpha
                    primaryTextColor                               // enabled color

                )
                val colorStateList = ColorStateList(states, colors)
                setTextColor(colorStateList)
            }
            // Inside apply, `this` is the text view, so a bare `context` would resolve to the
            // view's context; the qualified name picks the preference's context instead.
            setTypeface(loadTypeface(this@ThemeListPreference.context))
        }
        summary?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f)
    }
}
