/*
 * Restyles the title and optional summary of a seek-bar preference on every bind. It uses the
 * stored primary text colour, the shared regular content typeface, and sizes of 16 sp and 12 sp.
 * It sets one plain colour rather than a state list, so disabled rows are not dimmed here. The
 * seek bar keeps its inherited tint.
 */
package com.welvono.fsci.view.theming

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import androidx.core.content.res.ResourcesCompat
import android.preference.PreferenceManager
import androidx.preference.PreferenceViewHolder
import com.google.android.material.textview.MaterialTextView
import androidx.preference.SeekBarPreference

class ThemeSeekBarPreference(
    context: Context,
    attrs: AttributeSet
) : SeekBarPreference(context, attrs) {
    /**
     * Fills the shared contentTypeface slot on the first call and reuses it afterwards. The !!
     * throws if the font could not be loaded.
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
        val sharedPreferences = context.getSharedPreferences(
            PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE
        )
        // Black is used when the colour key is absent.
        val primaryTextColor = sharedPreferences.getInt("designPrimaryTextColor", Color.BLACK)
        title.setTextColor(primaryTextColor)
        val typefaceHeader = loadTypeface(context)
        title.typeface = typefaceHeader
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

        //Summary
        val summary = holder.findViewById(android.R.id.summary) as MaterialTextView?
        summary?.let {
            // let does not rebind `this`, so `context` here is still the preference's context. The
            // file is read again with the same key as for the title, giving the same colour.
            val sharedPreferences = context.getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE
            )
            it.setTextColor(sharedPreferences.getInt("designPrimaryTextColor", Color.BLACK))
        }
        // The safe calls skip these steps when the layout has no summary view.
        summary?.setTypeface(loadTypeface(context))
        summary?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
    }
}
