/*
 * Base view for the in-call buttons: a FrameLayout that stacks a circular background layout under
 * a tinted icon. It maps two flags, enabled and activated, onto colors and backgrounds. Subclasses
 * set the icon through setImageResource and change state through enable and activate. Each of
 * these re-applies tint and background, so the look stays in step with the flags. Setting View's
 * isEnabled or isActivated directly would skip that refresh.
 */
package com.welvono.fsci.view.view.widgets.incall

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.welvono.fsci.R
import com.welvono.fsci.controller.service.DesignService
import com.welvono.libcommon.controller.tool.Tool

open class IncallButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    val imageView = ImageView(context)
    val squareRelativeLayout = SquareRelativeLayout(context)

    /**
     * The circle is added first so the icon, added second, draws on top. Both fill the button and
     * are centred, but only the circle gets 16dp side margins.
     */
    init {
        var imageViewLayoutParams: LayoutParams

        imageViewLayoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val margin = Tool.dpToPx(context, 16)
        imageViewLayoutParams.gravity = Gravity.CENTER
        imageViewLayoutParams.setMargins(margin, 0, margin, 0)

        squareRelativeLayout.setBackgroundResource(R.drawable.incall_circle)
        addView(squareRelativeLayout, imageViewLayoutParams)

        imageViewLayoutParams  = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageViewLayoutParams.gravity = Gravity.CENTER

        val smartMargin = Tool.dpToPx(context, 16)
        // The 16dp padding keeps the drawable 16dp in from every edge of the full-size image view.
        imageView.setPadding(smartMargin, smartMargin, smartMargin, smartMargin)

        addView(imageView, imageViewLayoutParams)
        // This initial tint matches the enabled, not-activated case of updateImageViewFilter,
        // which is the default state of a new View.
        imageView.setColorFilter(DesignService.getColorForContactsName(context), PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * Re-applies the state filter after swapping the drawable, so a new icon always takes the
     * current state's tint and background.
     */
    fun setImageResource(res: Int) {
        imageView.setImageResource(res)
        updateImageViewFilter()
    }

    /**
     * Picks one of four looks. Activated uses the activated circle with one of two fixed color
     * constants, chosen by enabled. Not activated uses the plain circle with the contacts-name
     * color when enabled, or a fixed constant when disabled. The same constant serves both
     * activated-enabled and inactive-disabled.
     */
    private fun updateImageViewFilter() {
        if (isActivated) {
            if (isEnabled) {
                imageView.setColorFilter(0xFF606060.toInt(), PorterDuff.Mode.SRC_ATOP)
            } else {
                imageView.setColorFilter(0xFFAAAAAA.toInt(), PorterDuff.Mode.SRC_ATOP)
            }
            squareRelativeLayout.setBackgroundResource(R.drawable.incall_circle_activated)
        } else {
            if (isEnabled) {
                imageView.setColorFilter(DesignService.getColorForContactsName(context), PorterDuff.Mode.SRC_ATOP)
            } else {
                imageView.setColorFilter(0xFF606060.toInt(), PorterDuff.Mode.SRC_ATOP)
            }
            squareRelativeLayout.setBackgroundResource(R.drawable.incall_circle)
        }
    }

    fun activate(activated: Boolean) {
        isActivated = activated
        updateImageViewFilter()
    }

    fun enable(b: Boolean) {
        isEnabled = b
        updateImageViewFilter()
    }
}
