/*
 * Floating action button that acts as an answer button or a cancel button, depending on the
 * current call context, with colors read from default shared preferences. It reaches the call
 * state through the CallViewLayout stored in myCallViewLayout. That field must be assigned before
 * the view attaches or a slide changes, because updateButtons reads callContext at once. Attaching
 * to a window and every slideshow slide change both rerun updateButtons, which resets the tint and
 * the click listener, and in the cancel case also the icon and the background filter.
 */
package com.welvono.fsci.view.view.widgets.bottomappbar

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.Log

import androidx.preference.PreferenceManager

import app.call.ui.SlideshowListener

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.welvono.fsci.view.view.CallViewLayout
import com.welvono.fsci.view.view.widgets.CallViewHost
import app.dialer.listener.BackOrCallClickListener
import app.dialer.listener.DeleteOrCallClickListener

class AnswerCancelButtonFloating(context: Context, attrs: AttributeSet) : FloatingActionButton(context, attrs), SlideshowListener, CallViewHost {
    override lateinit var myCallViewLayout: CallViewLayout

    val call get() = CallViewHost.CallHelper.getCall2(this)
    val callContext get() = myCallViewLayout.callContext
    val contact get() = CallViewHost.CallHelper.getContact2(this)
    val service get() = CallViewHost.CallHelper.getService2(this)

    init {
        // Applies the same theme resource to both the application context and this view's context.
        context.applicationContext.setTheme(2132083439)
        context.setTheme(2132083439)
    }

    override fun onSlideChanged(position: Int) = updateButtons()
    override fun onFinished() = Unit

    override fun onAttachedToWindow()
    {
        super.onAttachedToWindow()
        // Layout editor previews stop here, before updateButtons reads callContext.
        if (isInEditMode)
            return
        updateButtons()

        val drawable = drawable
        // Tints the icon again after updateButtons, with -1 as the default when the preference is
        // absent.
        drawable.setTint(PreferenceManager.getDefaultSharedPreferences(context).getInt("designLigne1Color", -1))
    }

    fun updateButtons()
    {
        // Answer button for a missed or ringing call, cancel button otherwise
        if (callContext.missed or callContext.isRinging)
        {
            // `or` is the non-short-circuit boolean operator, so both missed and isRinging are
            // read every time.
            backgroundTintList = ColorStateList.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getInt("designAnswerButtonColor", -11751600))
            val drawable = drawable
            drawable.setTint(PreferenceManager.getDefaultSharedPreferences(context).getInt("designLigne1Color", -1))
            // This branch keeps whatever image resource the button already shows, and leaves the
            // enabled state unchanged.
            setOnClickListener(BackOrCallClickListener(1, this))
        } else
        {
            try
            {
                Log.i("FSCI", "ici ici")
            } catch (e: Exception)
            {
            }
            // The cancel state always re-enables the button.
            setEnabled(true)
            backgroundTintList = ColorStateList.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getInt("designCancelButtonColor", -2937041))
            val drawable = drawable
            drawable.setTint(PreferenceManager.getDefaultSharedPreferences(context).getInt("designLigne1Color", -1))
            val backDrawable = background
            // Changes the filter on the background drawable itself, so the filter carries over to
            // later calls.
            backDrawable.setColorFilter(-16777216, PorterDuff.Mode.MULTIPLY)
            setImageResource(2131231093)
            // Both listeners receive 1 and this button; each call replaces the previous listener.
            setOnClickListener(DeleteOrCallClickListener(1, this))
        }
    }
}
