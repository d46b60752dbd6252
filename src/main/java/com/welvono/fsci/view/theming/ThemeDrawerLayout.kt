/*
 * Drawer layout whose background is the contact list background color after normalizeColor, set
 * once in the constructor.
 */
package com.welvono.fsci.view.theming

import android.content.Context
import android.util.AttributeSet
import androidx.preference.PreferenceManager
import androidx.drawerlayout.widget.DrawerLayout
import colors.normalizeColor
import styling.ViewStyleable

class ThemeDrawerLayout(context: Context, attrs: AttributeSet?) : DrawerLayout(context, attrs), ViewStyleable {
    init {
        applyTheme()
    }

    override fun applyTheme() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // The default -0x1 is used when the preference has never been stored.
        setBackgroundColor(prefs.getInt("designContactListBackgroundColor", -0x1).normalizeColor())
    }
}
