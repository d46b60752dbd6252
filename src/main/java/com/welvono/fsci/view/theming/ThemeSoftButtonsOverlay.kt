/*
 * Draws a strip sized to the system navigation bar and filled with a theme colour at 80% opacity.
 * The init block reads one string attribute into attrValue and then colours the view. An empty or
 * missing attribute selects the solid contact-list background colour; any other value selects the
 * stored primary colour. The height is set later, when the view is attached to a window.
 */
package com.welvono.fsci.view.theming

import colors.ColorHelper
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.preference.PreferenceManager
import styleable.StyleableIds
import styling.ViewStyleable
import kotlin.math.max
import kotlin.math.min

class ThemeSoftButtonsOverlay(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs), ViewStyleable {
    /**
     * Only emptiness matters; the attribute's text is used for nothing beyond the null-or-empty
     * check.
     */
    var attrValue: String? = ""

    init {
        // Index 0 is the first entry of StyleableIds.softButtonsOverlay. The TypedArray is
        // recycled only after the read and before applyTheme.
        val typedArray = context.obtainStyledAttributes(attrs, StyleableIds.softButtonsOverlay, 0, 0)
        attrValue = typedArray.getString(0)

        typedArray.recycle()
        applyTheme()
    }

    override fun applyTheme() {
        val color: Int = if(attrValue.isNullOrEmpty()){
            val sharedPreferences = context.getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE
            )
            val contactColor = sharedPreferences.getInt("designContactListBackgroundColor", Color.WHITE)
            ColorHelper.solidColor(contactColor)
        }
        else{
            val sharedPreferences = context.getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE
            )
            // The fallback colour applies only when the primary colour key is absent.
            sharedPreferences.getInt("designPrimaryColor", -12230288)
        }


        if (!isInEditMode) {
            // Same color at 80% opacity
            val highlightAlpha = 0.8f
            val a = 255

            // 0.8 × 255 = 204 (0xCC); the clamp keeps the result within 0..255 if highlightAlpha
            // is changed.
            val ra = min(255, max(0, (a * highlightAlpha).toInt()))
            // The RGB bits are kept and the alpha byte is replaced; for example, 0xFF3366AA
            // becomes 0xCC3366AA. Because `ra shl 24` has its low 24 bits clear, the + acts like a
            // bitwise or.
            val rgba = (ra shl 24) + (color and 0x00FFFFFF)

            this.setBackgroundColor(rgba)
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (!isInEditMode) {
            // Match the height of the system navigation bar.

            val params = this.layoutParams
            val resources = context.resources
            // Looks up the platform dimen by name. getIdentifier returns 0 when it is missing,
            // which leaves the strip at zero height.
            val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            val softBarHeight = if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else {
                0
            }
            params.height = softBarHeight
            // Assigning the params back through the setter requests a new layout with the changed
            // height.
            this.layoutParams = params
        }
    }
}
