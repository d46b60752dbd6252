/*
 * Tints the background of an image view, not its image, with the stored contact-list background
 * colour. The colour is set at alpha 45 of 255, about 18% opacity, and is applied once when the
 * view is built outside the layout editor.
 */
package com.welvono.fsci.view.theming

import colors.ColorHelper
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import android.preference.PreferenceManager
import styling.ViewStyleable

class ThemeSettingsImageViewBackground(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs), ViewStyleable {

    init {
        applyTheme()
    }


    override fun applyTheme() {
        if (!isInEditMode) {
            val sharedPreferences = context.getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE
            )
            // White is used when the background colour key is absent.
            val backgroundColor = sharedPreferences.getInt("designContactListBackgroundColor", Color.WHITE)
            val alphaBackgroundColor = ColorHelper.withAlpha(backgroundColor, 45)

            // backgroundTintList only affects a background drawable set on the view; without one,
            // nothing visible changes.
            backgroundTintList = ColorStateList.valueOf(alphaBackgroundColor)
        }
    }
}
