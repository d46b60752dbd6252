package com.welvono.fsci.view.theming

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

/**
 * A [ThemeAppCompatTextView] with start gravity, vertically centered, so it follows RTL layouts
 */
class ThemeRtlTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : ThemeAppCompatTextView(context, attrs) {

    /**
     * Gravity is set once at construction, so any gravity set later through code or style replaces
     * it.
     */
    init {
        setGravityStartCompat()
    }

    internal fun TextView.setGravityStartCompat() {
        // START, unlike LEFT, flips to the right edge in RTL layouts; CENTER_VERTICAL keeps
        // single-line text centered in taller views.
        gravity = Gravity.START or Gravity.CENTER_VERTICAL
    }


}
