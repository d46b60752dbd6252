/*
 * Floating-button form of the cancel control: instead of a text label it shows an icon taken from
 * the pack named by the pDesignIconPack preference, then tints that icon and wires its handlers
 * for the current call state. On attach it sets the background tint once and calls updateIcon.
 * Each slideshow change calls updateIcon again, while onFinished does nothing. Both paths read
 * callContext through myCallViewLayout, so that layout must be assigned before the view is
 * attached.
 */
package com.welvono.fsci.view.view.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.preference.PreferenceManager
import app.call.cancel.ReturnClickListener
import app.call.ignore.IgnoreClickListener
import app.call.ui.CancelButtonFloatingLongClickListener
import app.call.ui.CancelButtonFloatingNoOpLongClickListener
import app.call.ui.SlideshowListener
import app.contacts.cache.ThemeStyle
import com.welvono.fsci.lib2d.IconPack
import app.incall.CallContext
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.welvono.fsci.view.view.CallViewLayout

class CancelButtonFloating(context: Context, attrs: AttributeSet): FloatingActionButton(context, attrs), SlideshowListener, CallWidget {
    override lateinit var myCallViewLayout: CallViewLayout

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onSlideChanged(position: Int) = updateIcon()
    override fun onFinished() {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isInEditMode) {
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

    /**
     * Missed and non-ringing calls both show icons[3], and only a ringing call shows icons[1].
     * Missed calls get the ignore handler and a no-op long click. Every other state gets the
     * return handler and the floating long-click listener.
     */
    fun updateIcon() {
        if (callContext.missed){
            val preferences = ThemeStyle.getPrefs(context)
            // The !! depends on getString returning the supplied default pack name when the key is
            // missing.
            val iconPackKey = preferences.getString("pDesignIconPack", IconPack.defaultIconPack.name)!!
            setImageResource(IconPack.getIconPackFromName(iconPackKey).icons[3])
            drawable.setTint(ThemeStyle.getLine1Color(context))
            setOnClickListener(IgnoreClickListener(1, this))
            setOnLongClickListener(CancelButtonFloatingNoOpLongClickListener())
        } else {
            if (callContext.isRinging)
                setImageResource(IconPack.getIconPackFromName(PreferenceManager.getDefaultSharedPreferences(context).getString("pDesignIconPack", IconPack.defaultIconPack.name)!!).icons[1])
            else
                setImageResource(IconPack.getIconPackFromName(PreferenceManager.getDefaultSharedPreferences(context).getString("pDesignIconPack", IconPack.defaultIconPack.name)!!).icons[3])
            drawable.setTint(PreferenceManager.getDefaultSharedPreferences(context).getInt("designLigne1Color", -1))
            setOnClickListener(ReturnClickListener(this, 1))
            setOnLongClickListener(CancelButtonFloatingLongClickListener(this))
        }
    }
}
