/*
 * A text input field whose color, typeface and size come from the TextStyle chosen by its layout
 * tag. The style is resolved once at construction. StyleHelper applies the appearance each time
 * the view attaches to a window, so it picks up the current preferences.
 */
package com.welvono.fsci.view.theming

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import com.google.android.material.textfield.TextInputEditText
import com.welvono.fsci.view.theming.Style as TextStyle
import com.welvono.fsci.view.theming.ThemeStyleable.StyleHelper

class ThemeTextInputEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : TextInputEditText(context, attrs), ThemeStyleable {

    /**
     * Unknown holds only until init runs, because setStyleFromTag maps unrecognized tags to
     * DynamicContent.
     */
    override var style: TextStyle = TextStyle.Unknown

    init {
        applyStyleFromTag()
    }

    fun applyStyleFromTag() {
        StyleHelper.setStyleFromTag(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        applyTheme()
    }

    override fun applyTheme() {
        setTextColor(StyleHelper.getTextColor(this, context))
        setTypeface(StyleHelper.getTypefaceForStyle(this, context))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, StyleHelper.getTextSizeForStyle(this))
    }

    companion object
}
