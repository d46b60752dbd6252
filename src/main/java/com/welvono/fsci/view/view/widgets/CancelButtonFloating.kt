package com.welvono.fsci.view.view.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.preference.PreferenceManager
import app.call.cancel.CancelClickListener
import app.call.cancel.FloatingIgnoreClickListener
import app.call.ui.CancelLongClickListener
import app.call.ui.FloatingIgnoreLongClickListener
import app.call.ui.SlideshowListener
import app.contacts.cache.ThemeStyle
import app.iconpack.IconPack
import app.incall.CallContext
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.welvono.fsci.view.view.CallViewLayout

/**
 * Floating variant of the cancel button: picks an icon from the chosen icon pack by call state and
 * wires the matching listeners.
 */
class CancelButtonFloating(context: Context, attrs: AttributeSet): FloatingActionButton(context, attrs), SlideshowListener, CallWidget {
    override lateinit var myCallViewLayout: CallViewLayout

    override fun onSlideChanged(position: Int) = updateIcon()
    override fun onFinished() {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isInEditMode) {
            // The tint uses the same preference key and fallback color as CancelButton, so both
            // variants match.
            backgroundTintList = ColorStateList.valueOf(
                PreferenceManager.getDefaultSharedPreferences(context).getInt(
                    "designCancelButtonColor",
                    -2937041
                )
            )
            updateIcon()
        }
    }

    override val callContext: CallContext
        get() = myCallViewLayout.callContext

    fun updateIcon() {
        // Missed calls use icon index 3 and the ignore listeners; the tint comes from ThemeStyle
        // rather than the raw preference.
        if (callContext.missed){
            val preferences = ThemeStyle.getPrefs(context)
            // The double-bang assumes a stored icon pack value is never null; the default key
            // covers the missing case.
            val iconPackKey = preferences.getString("pDesignIconPack", IconPack.DEFAULT.key)!!
            setImageResource(IconPack.fromKey(iconPackKey).iconIds[3])
            drawable.setTint(ThemeStyle.getLine1Color(context))
            setOnClickListener(FloatingIgnoreClickListener(1, this))
            setOnLongClickListener(FloatingIgnoreLongClickListener())
        } else {
            // Ringing shows icon index 1 and an ongoing call index 3; both use the cancel
            // listeners.
            if (callContext.isRinging)
                setImageResource(IconPack.fromKey(PreferenceManager.getDefaultSharedPreferences(context).getString("pDesignIconPack", IconPack.DEFAULT.key)!!).iconIds[1])
            else
                setImageResource(IconPack.fromKey(PreferenceManager.getDefaultSharedPreferences(context).getString("pDesignIconPack", IconPack.DEFAULT.key)!!).iconIds[3])
            // Tint is set after setImageResource because it applies to the newly loaded drawable.
            drawable.setTint(PreferenceManager.getDefaultSharedPreferences(context).getInt("designLigne1Color", -1))
            setOnClickListener(CancelClickListener(1, this))
            setOnLongClickListener(CancelLongClickListener(this))
        }
    }
}
