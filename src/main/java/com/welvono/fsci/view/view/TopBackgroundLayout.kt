/*
 * Top section of the call screen: a vertical container that takes its background and tint from
 * shared preferences on attach. Its top padding comes from the CallContext owned by the enclosing
 * CallViewLayout. As a CallViewHost it receives that layout through myCallViewLayout, which
 * CallViewLayout assigns when the view is added. The service, call and contact getters resolve
 * through CallViewHost.CallHelper on each access.
 */
package com.welvono.fsci.view.view

import app.avatar.AvatarSource
import app.incall.CallContext
import app.incall.CallWidgetListener
import com.welvono.libcommon.controller.tool.Tool

import android.content.Context
import android.content.res.ColorStateList
import android.telecom.Call
import android.util.AttributeSet

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.preference.PreferenceManager

import com.welvono.fsci.R
import com.welvono.fsci.controller.service.MyInCallService
import com.welvono.fsci.view.view.widgets.CallViewHost

/**
 * A vertical layout whose background shape and tint come from the design preferences.
 *
 * Its top padding is taken from the call context.
 */
class TopBackgroundLayout(context: Context, attrs: AttributeSet?) :
    LinearLayoutCompat(context, attrs, 0), CallViewHost,
    CallWidgetListener {

    /**
     * Set by CallViewLayout.bindChildren; callContext, and so updatePadding, throws if this view
     * is attached before that happens.
     */
    override lateinit var myCallViewLayout: CallViewLayout

    val service: MyInCallService
            get() = CallViewHost.CallHelper.getService2(this)
    val call: Call
            get() = CallViewHost.CallHelper.getCall2(this)
    val contact: AvatarSource
            get() = CallViewHost.CallHelper.getContact2(this)
    val callContext: CallContext
            get() = myCallViewLayout.callContext


    /**
     * The stored top padding is in dp and is converted to pixels by Tool.dpToPx; the other three
     * sides are reset to 0.
     */
    override fun updatePadding() {
        setPadding(
            0,
            Tool.dpToPx(context, callContext.topPadding),
            0,
            0
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val roundEnabled = PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("pDesignBackgroundRound", true)

        // The rounded case uses background_round_top instead of background_round; the shape
        // preference defaults to true.
        background = if(roundEnabled)
            resources.getDrawable(R.drawable.background_round_top, null)
        else
            resources.getDrawable(R.drawable.background_square, null)

        // This local background shadows the View property, so the tint uses the stored color int.
        val background = PreferenceManager.getDefaultSharedPreferences(context)
            .getInt("pDesignBackgroundColor", 1073741824)
        backgroundTintList = ColorStateList.valueOf(
            background
        )

        // Padding is applied after the background on every attach, so a changed topPadding shows
        // on the next attach or on a direct updatePadding call.
        updatePadding()
    }

    init {
        orientation = VERTICAL
    }
}
