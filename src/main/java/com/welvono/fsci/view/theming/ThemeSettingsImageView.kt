/*
 * Tints an image view once, from the init block, with the stored primary text colour.
 */
package com.welvono.fsci.view.theming

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import android.preference.PreferenceManager
import styling.ViewStyleable

class ThemeSettingsImageView(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs), ViewStyleable {

    init {
        applyTheme()
    }


    override fun applyTheme() {
        // isInEditMode is true in the layout editor preview; there the tint is skipped and the
        // image shows untinted.
        if(!isInEditMode) {
            val sharedPreferences = context.getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE
            )
            // Black is used when the colour key was never stored.
            val primaryColor = sharedPreferences.getInt("designPrimaryTextColor", Color.BLACK)
            imageTintList = ColorStateList.valueOf(primaryColor)
        }
    }
}
