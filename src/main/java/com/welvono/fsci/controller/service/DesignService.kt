/*
 * Turns the user's design preferences into visual styling for text views and Material buttons:
 * colours, point text sizes, shadows, corner radius and a typeface chosen by a font preference.
 * Every getter reads the default SharedPreferences on each call and falls back to a built-in
 * default when the key is absent. Text and button typefaces are built lazily on first use and kept
 * in two shared fields until clearTypefaceCache resets them, so a font change takes effect only
 * after that call. The apply methods combine these getters to style a given view in place.
 */
package com.welvono.fsci.controller.service

import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView

import androidx.preference.PreferenceManager

import com.google.android.material.button.MaterialButton
import com.welvono.fsci.R
import com.welvono.fsci.controller.service.preference.FSCIPreferenceService
import com.welvono.fsci.controller.service.preference.PreferenceService
import com.welvono.fsci.controller.tool.ColorTool
import com.welvono.fsci.lib2d.IconPack
import com.welvono.fsci.model.callcontext.FSCIContext
import com.welvono.libcommon.controller.tool.LOG
import com.welvono.libcommon.controller.tool.Tool
import com.welvono.preference.colorpreference.MyColor

import java.io.File

@Suppress("MemberVisibilityCanBePrivate")
object DesignService {

    /**
     * Typeface caches shared by every caller; null means not yet built, or that the last build
     * failed and will be retried on the next request.
     */
    private var textTypeface: Typeface? = null
    private var buttonTypeface: Typeface? = null
    /**
     * Sentinel values of the font preference: device font, bundled Roboto asset, or otherwise a
     * path to a font file.
     */
    private const val FONT_DEVICE = "@FONT_DEVICE"
    const val FONT_ROBOTO = "@FONT_ROBOTO"

    /* Title & Content */

    private fun createButtonTypeface(context: Context) {
        // The button face uses the bold condensed Roboto asset or the device bold face, while
        // createTextTypeface picks the light or regular counterparts for the same preference.
        val fontName = FSCIPreferenceService.getDesignFont(context)
        buttonTypeface = when (fontName){
            FONT_ROBOTO -> {
                getTypefaceFromAsset(context, "Roboto-BoldCondensed.ttf")
            }
            FONT_DEVICE -> Typeface.DEFAULT_BOLD
            else -> getTypefaceFromFilePath(context, fontName)
        }
    }

    /**
     * Any failure to load the asset yields null, so the view keeps whatever typeface it is later
     * given (null selects the default).
     */
    private fun getTypefaceFromAsset(context: Context, fontName: String): Typeface? {
        return try {context.assets.let { Typeface.createFromAsset(it, fontName) }}
            catch (e: Exception){null}
    }

    /**
     * Treats the preference value as a file-system path; an unreadable or invalid file is logged
     * and yields null.
     */
    private fun getTypefaceFromFilePath(context: Context, fontName: String): Typeface?{
        try {
            return Typeface.createFromFile(File(fontName))
        }catch (e: Exception){
            LOG.e("impossible de charger la font file $fontName", e)
        }
        return null
    }

    /**
     * Must be called after the font preference changes, otherwise the cached faces from the old
     * setting keep being returned.
     */
    fun clearTypefaceCache(){
        textTypeface = null
        buttonTypeface = null
    }

    /**
     * Builds the face on the first call; a null result is not cached and causes a rebuild on the
     * next call.
     */
    private fun getButtonTypeface(context: Context): Typeface?{
        if(buttonTypeface==null)
            createButtonTypeface(context)
        return buttonTypeface
    }

    private fun getTextTypeface(context: Context): Typeface?{
        if(textTypeface==null)
            createTextTypeface(context)
        return textTypeface
    }

    private fun createTextTypeface(context: Context) {
        val fontName = FSCIPreferenceService.getDesignFont(context)
        textTypeface = when (fontName){
            FONT_ROBOTO -> {
                getTypefaceFromAsset(context, "Roboto-Light.ttf")
            }
            FONT_DEVICE -> Typeface.DEFAULT
            else -> getTypefaceFromFilePath(context, fontName)
        }
    }

    //Title
    fun getColorForContactsName(context: Context) = getSP(context).getInt("designLigne1Color", Color.WHITE)
    fun getColorForPhoneNumber(context: Context) = getSP(context).getInt("designLigne2Color", Color.WHITE)
    private fun getColorForMessages(context: Context) = getSP(context).getInt("designLigne3Color", Color.WHITE)
    /**
     * Values are ARGB colour ints stored by the colour preferences; the L suffix plus toInt() lets
     * opaque hex literals above Int.MAX_VALUE fit an Int.
     */
    fun getColorLigne4(context: Context) = getSP(context).getInt("designLignePhoneCallDurationColor", 0xFFCCCCCCL.toInt())
    fun getDesignAnswerButtonColor(context: Context) = getSP(context).getInt("designAnswerButtonColor", 0xFF4CAF50L.toInt())
    fun getDesignCancelButtonColor(context: Context) = getSP(context).getInt("designCancelButtonColor", 0xFFD32F2FL.toInt())
    @Suppress("unused")
    private fun getDesignReplyButtonColor(context: Context) = getSP(context).getInt("designReplyButtonColor", 0xFFD32F2FL.toInt())

    /**
     * applyDesignOnTextView runs first so the preference colour set just after replaces its
     * hard-coded white text colour.
     */
    fun applyDesignOnLigne1(context: Context, tv: TextView){
        applyDesignOnTextView(tv)
        tv.setTextColor(getColorForContactsName(context))
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, getTitleTextSize(context))
        tv.gravity = Gravity.CENTER_HORIZONTAL
        tv.typeface = getTextTypeface(context)
    }

    /**
     * The size may be stored as an Int or as a String; getInt throws ClassCastException on a
     * String, so the catch reparses it, e.g. "14" gives 14f.
     */
    fun getTitleTextSize(context: Context) = try{
        getSP(context).getInt("designTitleTextSize3", 12).toFloat()
    }catch (e: Exception){
        // A non-numeric stored string makes toInt throw, and that exception leaves this method.
        getSP(context).getString("designTitleTextSize3","12")!!.toInt().toFloat()
    }

    fun applyDesignOnLigne2(context: Context, tv: TextView, FSCIContext: FSCIContext){
        applyDesignOnTextView(tv)
        tv.setTextColor(getColorForPhoneNumber(context))
        tv.gravity = Gravity.CENTER_HORIZONTAL
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, getContentTextSize(context))
        tv.typeface = getTextTypeface(context)
    }

    private fun getContentTextSize(context: Context) = try{
        getSP(context).getInt("designContentTextSize3", 8).toFloat()
    }catch (e: Exception){
        getSP(context).getString("designContentTextSize3","8")!!.toInt().toFloat()
    }

    /**
     * Each setShadowLayer call replaces the previous one, so the view ends with a 3px black shadow
     * offset by 2,2 and white text until the caller sets a colour.
     */
    private fun applyDesignOnTextView(tv: TextView){
        tv.setShadowLayer(2f, 1f, 1f, 0)
        tv.setTextColor(0xFFFFFFFF.toInt())
        tv.setShadowLayer(3f, 2f, 2f, 0xFF000000.toInt())
    }

    private fun getSP(context: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    fun applyDesignOnLigne3(context: Context, tv: TextView) {
        tv.setShadowLayer(2f, 1f, 1f, 0)
        tv.setTextColor(getColorForMessages(context))
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, getContentTextSize(context))
        tv.typeface = getTextTypeface(context)
        tv.setShadowLayer(4f, 1f, 1f, 0xFF303030.toInt())
    }

    fun applyDesignForPhoneCallDuration(context: Context, tv: TextView) {
        tv.setShadowLayer(2f, 1f, 1f, 0)
        tv.setTextColor(getColorLigne4(context))
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PT,getContentTextSize(context))
        tv.typeface = getTextTypeface(context)
        tv.setShadowLayer(4f, 1f, 1f, 0xFF303030.toInt())
    }

    /* Button */

    fun applyDesignOnAnswerButton(context: Context, button: MaterialButton){
        // The tint replaces the background colour while keeping the button's shape;
        // applyDesignOnButton then adds radius, typeface and shadow.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PT,getButtonTextSize(context))
        button.backgroundTintList = ColorStateList.valueOf(getDesignAnswerButtonColor(context))
        applyDesignOnButton(context, button)
    }

    fun applyDesignOnGenericButton(context: Context, button: MaterialButton) {
        button.setTextSize(TypedValue.COMPLEX_UNIT_PT, getButtonTextSize(context))
        // The drawable is set before the tint so the semi-transparent tint applies to it.
        button.setBackgroundResource(R.drawable.button);
        button.backgroundTintList = ColorStateList.valueOf(0x60000000)
        applyDesignOnButton(context, button)
    }

    private fun getButtonTextSize(context: Context) = try{
        getSP(context).getInt("designButtonTextSize3", 6).toFloat()
    }catch (e: Exception){
        getSP(context).getString("designButtonTextSize3","6")!!.toInt().toFloat()
    }

    /**
     * When round buttons are off the corner radius is left as it was, not reset.
     */
    private fun applyDesignOnButton(context: Context, button: MaterialButton) {
        if (FSCIPreferenceService.isRoundButton(context))button.cornerRadius =
            Tool.dpToPx(context, 16)
        button.typeface = getButtonTypeface(context)
        button.setShadowLayer(3f, 2f, 2f, 0xFF000000.toInt())
    }

    /**
     * Calls the shared styling first, then tint and size; these touch different properties, so the
     * order does not change the result.
     */
    fun applyDesignOnCancelButton(context: Context, button: MaterialButton) {
        applyDesignOnButton(context, button)
        button.backgroundTintList = ColorStateList.valueOf(getDesignCancelButtonColor(context))
        button.setTextSize(TypedValue.COMPLEX_UNIT_PT,getButtonTextSize(context))
    }


    /* scaffold */
    fun isBackgroundRound(context: Context) = PreferenceService.getBoolean(context, "pDesignBackgroundRound", true)
    /**
     * Returns a whole colour int whose alpha carries the background transparency; the caller
     * extracts what it needs.
     */
    fun getBackgroundAlpha(context: Context) = getSP(context).getInt("pDesignBackgroundColor", 0x40000000)

    //[Dialer]
    fun getDialerBackgroundColor(context: Context): Int {
        // The stored int goes through MyColor and back out with toInt().
        val myColor = MyColor(getSP(context).getInt("designDialerBackgroundColor", 0xFFFFFFFFL.toInt()))
        return myColor.toInt()
    }
    //Dialer button
    @Suppress("unused")
    fun getDialerButtonColor(context: Context)
        = getSP(context).getInt("designDialerButtonColor", 0x10303030)
    @Suppress("unused")
    fun getDialerButtonTextColor(context: Context)
        = getSP(context).getInt("designDialerButtonTextColor", 0xFF0091EAL.toInt())
    @Suppress("unused")
    fun getDialerButtonSmallTextColor(context: Context)
        = getSP(context).getInt("designDialerButtonSmallTextColor", 0xFF909090L.toInt())
    fun getDialerBackgroundBlur(context: Context)
        = getSP(context).getInt("designDialerBackgroundBlur", 0)
    @Suppress("unused")
    fun getDialerButtonThumbnailAlpha(context: Context) : Float {
        // Only the alpha byte is used, scaled to 0..1, e.g. the default 0x33000000 has alpha 0x33
        // = 51, giving 51/255 = 0.2.
        val myColor = MyColor(getSP(context).getInt("designDialerButtonThumbnailAlpha", 0x33000000))
        return myColor.a.toFloat()/255f
    }

    //[Global]
    fun getAccentColor(context: Context) = getSP(context).getInt("designAccentColor", 0xFFFAAB1AL.toInt())
    @Suppress("unused")
    fun getPrimaryColor(context: Context) = getSP(context).getInt("designPrimaryColor", 0xFF456170L.toInt())
    @Suppress("unused")
    fun getPrimaryDarkColor(context: Context): Int {
        // The dark variant is not stored; it is derived from the primary colour each time by
        // ColorTool.
        val startColor = getPrimaryColor(context)
        return ColorTool.getSlightDeriveColor(startColor)
    }
    fun getPrimaryTextColor(context: Context) = getSP(context).getInt("designPrimaryTextColor", 0xFF000000.toInt())
    fun getSecondaryTextColor(context: Context) = getSP(context).getInt("designSecondaryTextColor", 0xFF303030L.toInt())

    //[Contacts list]
    fun getContactListBackgroundColor(context: Context)
            = getSP(context).getInt("designContactListBackgroundColor", 0xFFFFFFFFL.toInt())

    //ACTivity
    @Suppress("unused")
    fun getAnswerButtonResource(context:Context)
            = IconPack.getIconPackFromName(getSP(context).getString("pDesignIconPack", IconPack.defaultIconPack.name)!!).icons[0]
    /**
     * The four icon getters read the same pack-name preference and differ only in the index 0 to 3
     * into that pack's icons; a pack with fewer icons than the index throws.
     */
    @Suppress("unused")
    fun getRejectButtonResource(context:Context)
            = IconPack.getIconPackFromName(getSP(context).getString("pDesignIconPack", IconPack.defaultIconPack.name)!!).icons[1]
    @Suppress("unused")
    fun getCallbackButtonResource(context:Context)
            = IconPack.getIconPackFromName(getSP(context).getString("pDesignIconPack", IconPack.defaultIconPack.name)!!).icons[2]
    @Suppress("unused")
    fun getIgnoreButtonResource(context: Context)
            = IconPack.getIconPackFromName(getSP(context).getString("pDesignIconPack", IconPack.defaultIconPack.name)!!).icons[3]


}
