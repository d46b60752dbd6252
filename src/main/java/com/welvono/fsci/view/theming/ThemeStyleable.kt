/*
 * Defines the contract for views whose text appearance is driven by a TextStyle value and holds
 * the shared logic for it. The companion keeps process-wide Typeface caches, which the StyleHelper
 * getters fill on first request and reuse afterwards. An implementer calls setStyleFromTag to map
 * its layout tag to a style. When it applies its theme it asks for color, typeface and size.
 * Colors are read from default SharedPreferences on every call, so a changed preference shows up
 * at the next applyTheme.
 */
package com.welvono.fsci.view.theming

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.preference.PreferenceManager
import com.welvono.fsci.R
import com.welvono.fsci.view.theming.Style as TextStyle
import styling.ViewStyleable

interface ThemeStyleable : ViewStyleable {
    /**
     * Read by every StyleHelper lookup and assigned by setStyleFromTag.
     */
    var style: TextStyle
    /**
     * Static fields shared by all implementers and by getDefaultTypeface; null means that font has
     * not been loaded yet.
     */
    companion object TypefaceHolder {
        var titleTypeface: Typeface? = null
        var subtitleTypeface: Typeface? = null
        var contentTypeface: Typeface? = null
    }

    object StyleHelper {
        fun getTitleTypeface(context: Context): Typeface {
            if (ThemeStyleable.titleTypeface == null) {
                ThemeStyleable.titleTypeface = ResourcesCompat.getFont(context, R.font.dynamictitle_font)
            }
            return ThemeStyleable.titleTypeface!!
        }

        fun getContentTypeface(context: Context): Typeface {
            if (ThemeStyleable.contentTypeface == null) {
                ThemeStyleable.contentTypeface = ResourcesCompat.getFont(context, R.font.dynamiccontent_font)
            }
            return ThemeStyleable.contentTypeface!!
        }

        fun setStyleFromTag(view: ThemeStyleable) {
            // Precondition: the implementer must be a View or this cast throws. Any tag not
            // listed, including a null tag, falls back to DynamicContent.
            view.style = when ((view as View).tag) {
                "DynamicTitle" -> TextStyle.DynamicTitle
                "DynamicSubTitle" -> TextStyle.DynamicSubTitle
                "DynamicContent" -> TextStyle.DynamicContent
                "DynamicContactName" -> TextStyle.DynamicContactName
                "DynamicSmallContent" -> TextStyle.DynamicSmallContent
                "DynamicSnackbar" -> TextStyle.DynamicSnackbar
                else -> TextStyle.DynamicContent // fallback
            }
        }

        fun getTextSizeForStyle(view: ThemeStyleable): Float{
            // Contact names get the 22sp title size. Only a style that setStyleFromTag never
            // assigns, such as Unknown, reaches the 10sp default.
            return when (view.style) {
                TextStyle.DynamicTitle -> 22f
                TextStyle.DynamicContactName -> 22f
                TextStyle.DynamicSubTitle -> 14f
                TextStyle.DynamicContent -> 14f
                TextStyle.DynamicSmallContent -> 12f
                TextStyle.DynamicSnackbar -> 14f
                else -> 10f
            }
        }

        fun getTypefaceForStyle(view: ThemeStyleable, context: Context): Typeface {
            // Titles and contact names share the title font, and subtitles use their own lazily
            // cached font. Everything else, snackbar text included, uses the content font.
            return when (view.style) {
                TextStyle.DynamicTitle -> getTitleTypeface(context)
                TextStyle.DynamicContactName -> getTitleTypeface(context)
                TextStyle.DynamicSubTitle -> {
                    if (ThemeStyleable.subtitleTypeface == null) {
                        ThemeStyleable.subtitleTypeface =
                            ResourcesCompat.getFont(context, R.font.dynamicsubtitle_font)
                    }
                    ThemeStyleable.subtitleTypeface!!
                }
                TextStyle.DynamicContent -> getContentTypeface(context)
                TextStyle.DynamicSmallContent -> getContentTypeface(context)
                else -> getContentTypeface(context)
            }
        }

        fun getTextColor(view: ThemeStyleable, context: Context): Int {
            // Preferences are read on each call rather than cached. Each key has its own fallback
            // for when the preference is unset, and title, content and small content all read
            // designPrimaryTextColor.
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            return when (view.style) {
                TextStyle.DynamicTitle -> prefs.getInt("designPrimaryTextColor", Color.BLACK)
                TextStyle.DynamicContactName -> prefs.getInt("designLigne1Color", Color.WHITE)
                TextStyle.DynamicSubTitle -> prefs.getInt("designSecondaryTextColor", -0xcfcfd0)
                TextStyle.DynamicContent -> prefs.getInt("designPrimaryTextColor", Color.BLACK)
                TextStyle.DynamicSnackbar -> {
                    // texte clair ou foncé selon la luminosité de la couleur d'accent
                    val accent = prefs.getInt("designAccentColor", -0x554e6)
                    // Brightness is the plain average of the red, green and blue channels (0 to
                    // 255), with alpha ignored. Example: an accent of 200, 100, 40 averages 113.3,
                    // below 128, so the text is opaque white. An accent of 230, 200, 120 averages
                    // 183.3, so the text is opaque black.
                    val luminance = (android.graphics.Color.red(accent) + android.graphics.Color.green(accent) + android.graphics.Color.blue(accent)) / 3f
                    if (luminance < 128) {
                        0xFFFFFFFF.toInt()
                    } else {
                        0xFF000000.toInt()
                    }
                }
                TextStyle.DynamicSmallContent -> prefs.getInt("designPrimaryTextColor", Color.BLACK)
                else -> prefs.getInt("designPrimaryTextColor", Color.BLACK)
            }
        }
    }
}
