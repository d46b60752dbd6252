/*
 * Gives a text view a Style and derives its text color, typeface and size from it, for
 * implementers to apply. getStyle sets the style from the view's tag, so it must run before the
 * getters for the tag to take effect. Typefaces are loaded lazily into companion fields shared by
 * every implementer, so later calls reuse the font already loaded.
 */
package com.welvono.fsci.view.theming

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi
import androidx.core.content.res.ResourcesCompat
import com.welvono.fsci.R
import com.welvono.fsci.controller.service.DesignService
import com.welvono.fsci.controller.tool.ColorTool

@RequiresApi(Build.VERSION_CODES.M)
interface ThemableTextView : ThemableView {

    var style: Style

    /**
     * These caches are shared process-wide; the dialog and preference helpers fill and read the
     * same typeface field.
     */
    companion object {
        var lightTypeface: Typeface? = null
        var typeface: Typeface? = null
        var boldTypeface: Typeface? = null
    }

    /**
     * Title, Content and SmallContent all use the primary text color, and Unknown reaches it
     * through else.
     */
    fun getColorFromStyle (context: Context) : Int =
            when (style) {
                Style.DynamicTitle -> DesignService.getPrimaryTextColor(context)
                Style.DynamicSubTitle -> DesignService.getSecondaryTextColor(context)
                Style.DynamicContent -> DesignService.getPrimaryTextColor(context)
                Style.DynamicSmallContent -> DesignService.getPrimaryTextColor(context)
                Style.DynamicContactName -> DesignService.getColorForContactsName(context)
                // Snackbar text contrasts with the accent color: white when ColorTool.isDark
                // reports the accent as dark, black otherwise.
                Style.DynamicSnackbar -> {
                    val accentColor = DesignService.getAccentColor(context)
                    if (ColorTool.isDark(accentColor)) 0xFFFFFFFF.toInt() else 0xFF000000.toInt()
                }
                else -> DesignService.getPrimaryTextColor(context)
            }

    /**
     * Loads the font on first use and returns the cached instance after that, so the context only
     * matters on the first call.
     */
    private fun getLightTypeface (context: Context) : Typeface {
        if (lightTypeface == null) {
            lightTypeface = ResourcesCompat.getFont(context,  R.font.open_sans_light)
        }

        return lightTypeface!!
    }

    private fun getTypeface (context: Context) : Typeface {
        if (typeface == null) {
            typeface = ResourcesCompat.getFont(context,  R.font.open_sans)
        }

        return typeface!!
    }

    private fun getBoldTypeface (context: Context) : Typeface {
        if (boldTypeface == null) {
            boldTypeface = ResourcesCompat.getFont(context,  R.font.open_sans_bold)
        }

        return boldTypeface!!
    }

    /**
     * Titles and contact names use the light face and subtitles the bold face; Content,
     * SmallContent, Snackbar and Unknown use the regular face.
     */
    fun getTypefaceFromStyle (context: Context) : Typeface =
            when (style) {
                Style.DynamicTitle -> getLightTypeface(context)
                Style.DynamicSubTitle -> getBoldTypeface(context)
                Style.DynamicContent -> getTypeface(context)
                Style.DynamicSmallContent -> getTypeface(context)
                Style.DynamicContactName -> getLightTypeface(context)
                else -> getTypeface(context)
            }


    /**
     * Plain numbers with no unit fixed here; context is unused, and Unknown falls through to 10.
     */
    fun getTextSizeFromStyle (context: Context) : Float =
            when (style) {
                Style.DynamicTitle -> 22f
                Style.DynamicSubTitle -> 14f
                Style.DynamicContent -> 14f
                Style.DynamicSmallContent -> 12f
                Style.DynamicContactName -> 22f
                Style.DynamicSnackbar -> 14f
                else -> 10f
            }


    // Sets the style from the view's tag
    fun getStyle (){
        // Casting this to View means the implementer must be a View, or this line throws
        // ClassCastException. Tags are compared as strings, so a missing or unmatched tag gives
        // DynamicContent, never Unknown.
        val tag = (this as View).tag
        style = when (tag) {
            "DynamicTitle" -> Style.DynamicTitle
            "DynamicSubTitle" -> Style.DynamicSubTitle
            "DynamicContent" -> Style.DynamicContent
            "DynamicSmallContent" -> Style.DynamicSmallContent
            "DynamicContactName" -> Style.DynamicContactName
            "DynamicSnackbar" -> Style.DynamicSnackbar
            else -> Style.DynamicContent
        }
    }
}
