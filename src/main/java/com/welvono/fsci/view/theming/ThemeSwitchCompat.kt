/*
 * Themes a SwitchCompat's track, thumb and text. The text typeface, size and colour come from
 * ThemeStyleable.StyleHelper, based on the style chosen from the view's tag. The style is set once
 * in init, while applyTheme runs each time the view is attached. As a result, the ThemeStyle
 * colours are re-read whenever the switch returns to a window.
 */
package com.welvono.fsci.view.theming

import colors.ColorHelper
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.SwitchCompat
import app.contacts.cache.ThemeStyle
import com.welvono.fsci.view.theming.Style as StyleType

class ThemeSwitchCompat(context: Context, attrs: AttributeSet) : SwitchCompat(context, attrs),
    ThemeStyleable {
    /**
     * Holds Unknown until loadStyle runs from init; the layout editor skips that call.
     */
    override var style: StyleType = StyleType.Unknown

    init {
        if (!isInEditMode) {
            loadStyle()
        }
    }

    fun loadStyle() {
        ThemeStyleable.StyleHelper.setStyleFromTag(this)
    }

    override fun applyTheme() {
// The track uses the contact-list background at alpha 45, so it stays faint in both states.
setTrackTintList(ColorStateList.valueOf(ColorHelper.withAlpha(ThemeStyle.getContactListBackgroundColor(context), 45))
        )
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_checked), // unchecked
            intArrayOf(android.R.attr.state_checked)  // checked
        )
        // Colours pair by index with the states: unchecked gets the background colour at alpha 96,
        // checked gets the accent colour.
        val colors = intArrayOf(
            ColorHelper.withAlpha(ThemeStyle.getContactListBackgroundColor(context), 96),                     // off color
            ThemeStyle.getAccentColor(context)  // on color
        )
        val thumbTint = ColorStateList(states, colors)
        thumbTintList = thumbTint
        // These helpers receive the view and so can read its style field; init sets that field
        // before any attach, outside edit mode.
        typeface = ThemeStyleable.StyleHelper.getTypefaceForStyle(this,context)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, ThemeStyleable.StyleHelper.getTextSizeForStyle(this))
        setTextColor(ThemeStyleable.StyleHelper.getTextColor(this,context))

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isInEditMode) {
            applyTheme()
        }
    }
}
