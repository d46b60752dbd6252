package app.contacts.cache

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
import com.welvono.fsci.view.theming.ThemeStyleable
import com.welvono.libcommon.controller.tool.Tool

/**
 * The design settings (keys "design*" / "pDesign*" of the default shared preferences, written by
 * the design screens' colour and size preferences) as the themed views and the call screen
 * widgets read them. Each getter reads the preferences again, so a change shows at the next
 * applyTheme.
 */
object ThemeStyle {
    /**
     * All getters read through here, the same file the design screens write.
     */
    @JvmStatic
    fun getPrefs(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /* Colours of the app screens */
    @JvmStatic
    fun getAccentColor(context: Context) = getPrefs(context).getInt("designAccentColor", 0xFFFAAB1A.toInt())
    /**
     * The defaults give a light screen: black text on white.
     */
    @JvmStatic
    fun getPrimaryTextColor(context: Context) = getPrefs(context).getInt("designPrimaryTextColor", Color.BLACK)
    @JvmStatic
    fun getContactListBackgroundColor(context: Context) = getPrefs(context).getInt("designContactListBackgroundColor", Color.WHITE)
    @JvmStatic
    fun getDialerBackgroundColor(context: Context) = getPrefs(context).getInt("designDialerBackgroundColor", Color.WHITE)

    /* Call screen: line 1 is the contact name, the call duration has its own colour */
    @JvmStatic
    fun getLine1Color(context: Context) = getPrefs(context).getInt("designLigne1Color", Color.WHITE)
    /**
     * These keys keep their "Ligne" spelling; renaming them would lose the colours users already
     * stored.
     */
    @JvmStatic
    fun getLine2Color(context: Context) = getPrefs(context).getInt("designLigne2Color", Color.WHITE)
    @JvmStatic
    fun getPhoneCallDurationColor(context: Context) = getPrefs(context).getInt("designLignePhoneCallDurationColor", 0xFFCCCCCC.toInt())

    @JvmStatic
    fun getTitleTypeface(context: Context): Typeface = ThemeStyleable.StyleHelper.getTitleTypeface(context)
    @JvmStatic
    fun getFont(context: Context): Typeface = ThemeStyleable.StyleHelper.getContentTypeface(context)

    /** Text sizes of the call screen, in points. */
    @JvmStatic
    fun getContentTextSize(context: Context): Float = getSize(context, "designContentTextSize3", 8)
    @JvmStatic
    fun getButtonTextSize(context: Context): Float = getSize(context, "designButtonTextSize3", 6)

    /** Older settings stored the sizes as strings. */
    private fun getSize(context: Context, key: String, default: Int): Float = try {
        // getInt throws ClassCastException when the value was stored as a string.
        getPrefs(context).getInt(key, default).toFloat()
    } catch (e: ClassCastException) {
        // The string is parsed, so "8" gives 8f. A non-numeric string throws NumberFormatException
        // to the caller.
        getPrefs(context).getString(key, default.toString())!!.toFloat()
    }

    /** Text of the call screen under the contact name (phone number, labels). */
    @JvmStatic
    fun applyTextStyle(context: Context, tv: TextView, callContext: Any?) {
        tv.setTextColor(getLine2Color(context))
        tv.gravity = Gravity.CENTER_HORIZONTAL
        // The size is in points (COMPLEX_UNIT_PT), not sp, so the default 8 means 8 pt.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, getContentTextSize(context))
        tv.typeface = getFont(context)
        // A black shadow, 3 px blur and 2 px offset, keeps light text readable on any background.
        tv.setShadowLayer(3f, 2f, 2f, 0xFF000000.toInt())
    }

    /** Corners, typeface and shadow of a call screen button; size and tint are the caller's. */
    @JvmStatic
    fun applyButtonStyle(context: Context, button: MaterialButton) {
        // Corners are round unless the user turned that off; 16 dp is converted to pixels for this
        // screen.
        if (getPrefs(context).getBoolean("pDesignRoundButton", true)) button.cornerRadius = Tool.dpToPx(context, 16)
        button.typeface = getTitleTypeface(context)
        button.setShadowLayer(3f, 2f, 2f, 0xFF000000.toInt())
    }

    /** A plain call screen button: translucent dark tint over the button shape. */
    @JvmStatic
    fun initButton(context: Context, button: MaterialButton) {
        button.setTextSize(TypedValue.COMPLEX_UNIT_PT, getButtonTextSize(context))
        // 0x60000000 is black with alpha 0x60, which is 96/255 or about 38%.
        button.backgroundTintList = ColorStateList.valueOf(0x60000000)
        applyButtonStyle(context, button)
    }
}
