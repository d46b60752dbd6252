// Stands in for com.reddit.indicatorfastscroll.FastScrollerThumbView (not served): the bubble that
// shows the section under the finger while the user drags along a FastScrollerView.
package com.reddit.indicatorfastscroll

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

class FastScrollerThumbView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), FastScrollerView.ItemIndicatorSelectedCallback {

    private val size = (48 * resources.displayMetrics.density).toInt()
    private val shape = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(Color.DKGRAY) }
    private val bubble = FrameLayout(context).apply { background = shape; visibility = View.INVISIBLE }
    private val text = TextView(context).apply { gravity = Gravity.CENTER; setTextColor(Color.WHITE); textSize = 24f }
    private val icon = ImageView(context)

    init {
        bubble.addView(text, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        bubble.addView(icon, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(bubble, LayoutParams(size, size))
    }

    fun setThumbColor(color: ColorStateList) {
        shape.color = color
    }

    fun setTextColor(color: Int) {
        text.setTextColor(color)
    }

    fun setupWithFastScroller(fastScrollerView: FastScrollerView) {
        fastScrollerView.itemIndicatorSelectedCallbacks += this
        fastScrollerView.onItemIndicatorTouched = { touched -> bubble.visibility = if (touched) View.VISIBLE else View.INVISIBLE }
    }

    override fun onItemIndicatorSelected(indicator: FastScrollItemIndicator, indicatorCenterY: Int, itemPosition: Int) {
        bubble.y = (indicatorCenterY - size / 2).coerceIn(0, (height - size).coerceAtLeast(0)).toFloat()
        when (indicator) {
            is FastScrollItemIndicator.Text -> { text.text = indicator.text; icon.setImageDrawable(null) }
            is FastScrollItemIndicator.Icon -> { text.text = ""; icon.setImageResource(indicator.iconRes) }
        }
    }
}
