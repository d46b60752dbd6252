/*
 * Base view for the call widgets: a frame that stacks a rounded background layout and a padded
 * icon, and tints the icon from its enabled and activated state. applyEnabled, applyActivated and
 * setImageResource each end by calling refreshColors, so the colors match the latest state
 * whichever of them runs last. The enabled, non-activated tint comes from the designLigne1Color
 * preference, with 0xFFFFFFFF when it is unset.
 */
package app.welnevan

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.preference.PreferenceManager
import com.welvono.fsci.R
import util.DensityUtils

open class SquareIconFrame(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {
    val imageView = ImageView(context)
    val squareRelativeLayout = SquareRelativeLayout(context)

    init {
        // The background layout fills the frame but keeps a horizontal margin on each side,
        // computed by DensityUtils from the horizontal dpi.
        var layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        val marginDp = 16
        val margin = DensityUtils.dpToPx(context.resources.displayMetrics.xdpi, DisplayMetrics.DENSITY_DEFAULT, marginDp)
        layoutParams.gravity = Gravity.CENTER
        layoutParams.setMargins(margin, 0, margin, 0)
        squareRelativeLayout.setBackgroundResource(R.drawable.img_round_grey)
        addView(squareRelativeLayout, layoutParams)

        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.CENTER
        // Padding scales 16 by xdpi over DENSITY_DEFAULT (160): at an xdpi of 320 it is round(16 *
        // 2.0) = 32 px on every side.
        val padding = Math.round(marginDp * (context.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT))
        imageView.setPadding(padding, padding, padding, padding)
        addView(imageView, layoutParams)

        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // Sets the initial tint before any state call, matching the enabled, non-activated case of
        // refreshColors.
        imageView.setColorFilter(prefs.getInt("designLigne1Color", 0xFFFFFFFF.toInt()), PorterDuff.Mode.SRC_ATOP)
    }

    fun applyActivated(active: Boolean) {
        isActivated = active
        refreshColors()
    }

    fun applyEnabled(enable: Boolean) {
        isEnabled = enable
        refreshColors()
    }

    /**
     * Four cases: when activated, one of two fixed tints is used with the selected background;
     * when not activated, the preference tint is used if enabled or a fixed tint if disabled, with
     * the plain background. Activated and disabled, for example, gets 0xFFAAAAAA on
     * img_round_grey_selected.
     */
    fun refreshColors() {
        if (isActivated) {
            if (isEnabled) {
                imageView.setColorFilter(0xFF606060.toInt(), PorterDuff.Mode.SRC_ATOP)
            } else {
                imageView.setColorFilter(0xFFAAAAAA.toInt(), PorterDuff.Mode.SRC_ATOP)
            }
            squareRelativeLayout.setBackgroundResource(R.drawable.img_round_grey_selected)
        } else {
            if (isEnabled) {
                // The preference is read on every refresh, so a changed designLigne1Color shows on
                // the next state change.
                val prefs = PreferenceManager.getDefaultSharedPreferences(context)
                imageView.setColorFilter(prefs.getInt("designLigne1Color", 0xFFFFFFFF.toInt()), PorterDuff.Mode.SRC_ATOP)
            } else {
                imageView.setColorFilter(0xFF606060.toInt(), PorterDuff.Mode.SRC_ATOP)
            }
            squareRelativeLayout.setBackgroundResource(R.drawable.img_round_grey)
        }
    }

    /**
     * Replaces the inner icon and reapplies the tint for the current state.
     */
    fun setImageResource(resId: Int) {
        imageView.setImageResource(resId)
        refreshColors()
    }
}
