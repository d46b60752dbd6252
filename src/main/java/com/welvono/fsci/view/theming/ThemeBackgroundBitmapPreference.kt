/*
 * Restyles the title of a background-bitmap preference row each time the row is bound. The title
 * gets the primary text color preference, a fixed 16sp size and a font kept in a static field on
 * ThemeStyleable that the other themed preference rows share.
 */
package com.welvono.fsci.view.theming

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.preference.PreferenceManager
import com.google.android.material.textview.MaterialTextView
import com.welvono.preference.background.BackgroundBitmapPreference
import androidx.preference.PreferenceViewHolder
import androidx.core.content.res.ResourcesCompat

open class ThemeBackgroundBitmapPreference(context: Context, attrs: AttributeSet) : BackgroundBitmapPreference(context, attrs) {
    final override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        // The row layout's title must be a MaterialTextView; any other view type makes this cast
        // throw.
        val title = holder.findViewById(android.R.id.title) as MaterialTextView

        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val primaryTextColor = prefs.getInt("designPrimaryTextColor", 0xff000000.toInt())
        title.setTextColor(primaryTextColor)
        // the title typeface is loaded once and shared
        if (ThemeStyleable.contentTypeface == null)
            ThemeStyleable.contentTypeface = ResourcesCompat.getFont(context, 2131296256)
        // The non-null assertion relies on getFont having returned a font on the first load.
        title.typeface = ThemeStyleable.contentTypeface!!
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
    }
}
