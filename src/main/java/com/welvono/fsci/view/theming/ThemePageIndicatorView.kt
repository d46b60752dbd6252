/*
 * Colours the page indicator dots from the stored primary text colour as soon as the view is
 * constructed. The selected dot uses that colour directly; unselected dots use it with alpha 96 of
 * 255, about 38% opacity.
 */
package com.welvono.fsci.view.theming

import colors.ColorHelper
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.preference.PreferenceManager
import styling.ViewStyleable
import indicator.PageIndicatorView

class ThemePageIndicatorView(context: Context?, attrs: AttributeSet?) : PageIndicatorView(context, attrs)     , ViewStyleable {

    init {
        applyTheme()
    }

    override fun applyTheme() {
        val sharedPreferences = context.getSharedPreferences(
            PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE
        )
        this.selectedColor = sharedPreferences.getInt("designPrimaryTextColor", Color.BLACK)

        // Both reads use the same file and key, so the selected and unselected colours derive from
        // the same stored value.
        val sharedPreferences2 = context.getSharedPreferences(
            PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE
        )
        val primaryTextColor = sharedPreferences2.getInt("designPrimaryTextColor", Color.BLACK)
        val unSelectedColor = ColorHelper.withAlpha(primaryTextColor, 96)
        this.unselectedColor =unSelectedColor

    }


}
