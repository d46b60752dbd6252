/*
 * Text view that, on attach, picks a style from its tag and then sets text color, typeface and
 * size through StyleHelper. Styling is skipped in the layout editor and for views tagged "ignore".
 */
package com.welvono.fsci.view.theming

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.welvono.fsci.view.theming.Style as StyleType
import com.welvono.fsci.view.theming.ThemeStyleable.StyleHelper

open class ThemeAppCompatTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs), ThemeStyleable {

    /**
     * Stays Unknown until setStyleFromTag assigns a style.
     */
    override var style: StyleType  = StyleType.Unknown

    final override fun applyTheme() {
        if (tag == "ignore")
            return

        val t = this@ThemeAppCompatTextView
        t.setTextColor(StyleHelper.getTextColor(t, context))
        t.typeface = StyleHelper.getTypefaceForStyle(t, context)
        t.textSize = StyleHelper.getTextSizeForStyle(t)
    }

    /**
     * Open so subclasses can choose the style another way; it runs before applyTheme on every
     * attach, so applyTheme works with the style the tag yields.
     */
    open fun setStyleFromTag() {
        StyleHelper.setStyleFromTag(this)
    }


    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (!isInEditMode) {
            setStyleFromTag()
            applyTheme()
        }
    }
}
