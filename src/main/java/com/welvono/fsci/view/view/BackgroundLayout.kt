/*
 * Styles a vertical container each time it is attached. It reads two shared preferences: one picks
 * a rounded or square background drawable and the other sets its tint. It then sets the bottom
 * padding to the system navigation bar height. The work happens in onAttachedToWindow, so
 * preference changes show only on the next attach.
 */
package com.welvono.fsci.view.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.preference.PreferenceManager

import com.welvono.fsci.R

/**
 * A vertical layout whose background shape and tint come from the design preferences.
 * Its bottom padding leaves room for the navigation bar.
 */
class BackgroundLayout(context: Context, attrs: AttributeSet?) :
    LinearLayoutCompat(context, attrs, 0) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val roundEnabled = PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("pDesignBackgroundRound", true)

        // The shape preference defaults to true, so the rounded drawable is used when nothing is
        // stored.
        background = if (roundEnabled)
            resources.getDrawable(R.drawable.background_round, null)
        else
            resources.getDrawable(R.drawable.background_square, null)

        // From here on the local name background shadows the View property, so it holds the color
        // int; the drawable was already assigned above.
        val background = PreferenceManager.getDefaultSharedPreferences(context)
            .getInt("pDesignBackgroundColor", 1073741824)
        backgroundTintList = ColorStateList.valueOf(
            background
        )

        val resources = context.resources
        // Looks up the platform dimension by name; getIdentifier returns 0 when it does not exist,
        // which leaves no bottom padding.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        val bottomPadding = if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0

        // Left, top and right are forced to 0, replacing any padding set in XML.
        setPadding(0, 0, 0, bottomPadding)
    }

    init {
        orientation = VERTICAL
    }
}
