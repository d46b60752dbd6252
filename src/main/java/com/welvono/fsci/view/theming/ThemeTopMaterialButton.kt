/*
 * A MaterialButton that colors its text and icon with the accent color and puts the icon above the
 * text, once on construction and again whenever updateTheme is called.
 */
package com.welvono.fsci.view.theming

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.core.widget.TextViewCompat
import com.google.android.material.button.MaterialButton
import com.welvono.fsci.controller.service.DesignService

class ThemeTopMaterialButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : MaterialButton(context, attrs), ThemableView {

    init {
        updateTheme()
    }

    override fun updateTheme() {
        // Skipped in the layout editor preview, so DesignService is not queried there.
        if (isInEditMode) return
        val accentColor = DesignService.getAccentColor(context)

        iconTint = ColorStateList.valueOf(accentColor)
        setTextColor(accentColor)
        iconGravity = MaterialButton.ICON_GRAVITY_TOP
        TextViewCompat.setCompoundDrawablesRelative(this, null, icon, null, null)
    }
}
