/*
 * Card view whose background is the contact list background color after normalizeColor.
 */
package com.welvono.fsci.view.theming

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import androidx.preference.PreferenceManager
import colors.normalizeColor
import styling.ViewStyleable

class ThemeCardView(context: Context, attrs: AttributeSet?) : CardView(context, attrs), ViewStyleable {

    init {
        applyTheme()
    }

    override fun applyTheme() {
        // In the layout editor the card keeps its XML or default background and no preferences are
        // read.
        if (isInEditMode) return

        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        setCardBackgroundColor(prefs.getInt("designContactListBackgroundColor", -0x1).normalizeColor())
    }
}
