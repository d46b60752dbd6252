/*
 * List preference that restyles its row each time it is bound: the title and the summary both get
 * the primary text color and the regular typeface, at 16 sp and 12 sp respectively.
 */
package com.welvono.fsci.view.theming

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import androidx.core.content.res.ResourcesCompat
import androidx.preference.ListPreference
import androidx.preference.PreferenceViewHolder
import com.google.android.material.textview.MaterialTextView
import com.welvono.fsci.R
import com.welvono.fsci.controller.service.DesignService

class ThemePatternListPreference (context: Context?, attrs: AttributeSet?) : ListPreference(context, attrs) {
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // The title is cast without a null check, so the row layout must provide a
        // MaterialTextView under this id.
        val textView = holder.findViewById(android.R.id.title) as MaterialTextView
        textView.setTextColor(DesignService.getPrimaryTextColor(context))
        textView.typeface = getTypeface(context)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

        // The nullable cast lets a row without a summary skip its styling through the safe calls
        // below.
        val summary = holder.findViewById(android.R.id.summary) as MaterialTextView?
        summary?.setTextColor(DesignService.getPrimaryTextColor(context))
        summary?.typeface = getTypeface(context)
        summary?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)

    }
    /**
     * Uses the same lazily filled field as ThemableTextView, so a font loaded here is reused there
     * and the reverse.
     */
    private fun getTypeface (context: Context) : Typeface {
        if (ThemableTextView.typeface == null) {
            ThemableTextView.typeface = ResourcesCompat.getFont(context,  R.font.open_sans)
        }

        return ThemableTextView.typeface!!
    }

}
