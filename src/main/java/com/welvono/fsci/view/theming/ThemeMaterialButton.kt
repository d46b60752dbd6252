/*
 * Colours a Material button according to its view tag, once, from the init block. Three tag
 * strings select branches. The outlined variant gets accent-coloured text and an accent ripple.
 * The filled variant gets an accent background with white or black text chosen by brightness. The
 * banner variant gets accent text only. Any other tag, or no tag, leaves the inherited style
 * untouched.
 */
package com.welvono.fsci.view.theming

import colors.ColorHelper
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.content.Context
import app.contacts.cache.ThemeStyle
import com.google.android.material.button.MaterialButton
import styling.ViewStyleable

class ThemeMaterialButton(context: Context, attrs: AttributeSet) : MaterialButton(context, attrs),
    ViewStyleable {
    init {
        applyTheme()
    }

    override fun applyTheme() {

        val accentColor = ThemeStyle.getAccentColor(context)
        // The tag is compared by equality with a string, so a tag holding any other object never
        // matches a branch.
        val isOutlinedButton = tag == "DynamicOutlinedMaterialButton"
        if (isOutlinedButton) {
            setTextColor(accentColor)
            val backgroundColor = ThemeStyle.getContactListBackgroundColor(context)
            val backgroundTint = ColorHelper.withAlpha(backgroundColor, 45)

            val states = arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_active),
                intArrayOf(android.R.attr.state_activated)
            )
            val colors = intArrayOf(
                Color.TRANSPARENT,
                ThemeStyle.getAccentColor(context),
                Color.GREEN
            )
            val strokeColors = ColorStateList(states, colors)

            //Ripple effect get the accent color
            rippleColor = ColorStateList.valueOf(accentColor)
        }
        val isDynamicButton = tag == "DynamicMaterialButton"
        if (isDynamicButton) {
            backgroundTintList = ColorStateList.valueOf(accentColor)
            // Brightness is the plain mean of the RGB channels. For example, accent 0xFF2196F3
            // gives (33 + 150 + 243) / 3 = 142, which is not below 128, so the text turns black.
            val brightness = (Color.red(accentColor) + Color.green(accentColor) + Color.blue(accentColor)).toFloat() / 3
            if (brightness.toInt() < 128) {
                setTextColor(Color.WHITE)
            } else {
                setTextColor(Color.BLACK)
            }
        }
        val isBannerButton = tag == "DynamicBannerButton"
        if (isBannerButton) {
            setTextColor(accentColor)
        }
    }

}
