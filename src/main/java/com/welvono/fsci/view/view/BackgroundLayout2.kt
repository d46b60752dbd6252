/*
 * Applies the same preference-driven rounded or square background and tint as the vertical
 * variant, but on a constraint-based container and without changing padding. It runs on every
 * attach and does nothing in the layout editor preview.
 */
package com.welvono.fsci.view.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.preference.PreferenceManager

import com.welvono.fsci.R

/**
 * A layout whose background shape and tint come from the design preferences.
 */
class BackgroundLayout2(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Rien à appliquer dans l'éditeur de layout (prévisualisation)
        if (isInEditMode) return

        val roundEnabled = PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("pDesignBackgroundRound", true)

        // The shape preference defaults to true, so the rounded drawable is used when nothing is
        // stored.
        background = if (roundEnabled)
            resources.getDrawable(R.drawable.background_round, null)
        else
            resources.getDrawable(R.drawable.background_square, null)

        // This local background shadows the View property, so the tint below uses the stored color
        // int rather than the drawable.
        val background = PreferenceManager.getDefaultSharedPreferences(context)
            .getInt("pDesignBackgroundColor", 1073741824)

        backgroundTintList = ColorStateList.valueOf(background)

    }


}
