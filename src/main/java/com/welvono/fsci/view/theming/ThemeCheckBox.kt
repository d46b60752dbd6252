/*
 * Checkbox that applies a fixed background tint at construction and on each updateTheme call;
 * unlike the other themed views, it reads no DesignService color.
 */
package com.welvono.fsci.view.theming

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.util.AttributeSet
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatCheckBox

@RequiresApi(Build.VERSION_CODES.M)
class ThemeCheckBox (context: Context, attrs: AttributeSet?) : AppCompatCheckBox(context, attrs), ThemableView {

    init {
        updateTheme()
    }

    override fun updateTheme() {
        backgroundTintList = ColorStateList.valueOf(0xFF0000FF.toInt())
    }
}
