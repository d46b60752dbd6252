/*
 * A floating action button form of the answer control: it shows or hides its parent view depending
 * on whether the call is missed or ringing. refreshButton runs on attach and on each slide change,
 * and it reads the background and icon tint colors from default shared preferences each time. The
 * icon is chosen only on attach, after the first refresh, from the configured icon pack.
 */
package com.welvono.fsci.view.view.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import androidx.preference.PreferenceManager
import app.call.ui.FloatingClickListener
import app.call.ui.SlideshowListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.welvono.fsci.R
import com.welvono.fsci.view.view.CallViewLayout
import com.welvono.fsci.lib2d.IconPack

class AnswerButtonFloating(context: Context, attrs: AttributeSet) : FloatingActionButton(context, attrs), SlideshowListener, CallWidget {
    init {
        context.applicationContext.setTheme(R.style.FSCITheme_Activity)
        context.setTheme(R.style.FSCITheme_Activity)
    }

    companion object {
        const val INITIAL_STATE = 0
    }

    override lateinit var myCallViewLayout: CallViewLayout

    override fun onFinished() {}

    override fun onSlideChanged(slideNumber: Int) {
        refreshButton()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Edit mode skips both the refresh and the icon lookup, so previews keep the XML state.
        if(!isInEditMode) {
            refreshButton()
            // Change icon
            val iconPackId = if(callContext.missed) 2 else 0

            // Uses the default pack's name when no pack is stored.
            val iconPackName = PreferenceManager.getDefaultSharedPreferences(context).getString("pDesignIconPack", IconPack.defaultIconPack.name)!!
            val iconPack = IconPack.getIconPackFromName(iconPackName)

            setImageResource(iconPack.icons[iconPackId])
            // Tinted again because setImageResource replaced the drawable that refreshButton
            // tinted a moment earlier.
            drawable.setTint(
                    PreferenceManager.getDefaultSharedPreferences(context).getInt("designLigne1Color", -1))
        }
    }

    fun refreshButton() {
        (parent as View).visibility = View.GONE
        // Visibility is toggled on the parent view, not on the button, so the container hides with
        // it. Unlike AnswerButton, there is no showAnswerButton check.
        if(callContext.missed or callContext.isRinging) {
            // Make visible:
            (parent as View).visibility = View.VISIBLE

            // Change color
            backgroundTintList = ColorStateList.valueOf(
                PreferenceManager.getDefaultSharedPreferences(context).getInt("designAnswerButtonColor", -11751600)
            )
            // Tints whichever drawable is current; on first attach the icon has not been chosen
            // yet, so onAttachedToWindow tints again.
            drawable.setTint(PreferenceManager.getDefaultSharedPreferences(context).getInt("designLigne1Color", -1))

            // Add click listener
            setOnClickListener(FloatingClickListener(this));
        }
    }
}
