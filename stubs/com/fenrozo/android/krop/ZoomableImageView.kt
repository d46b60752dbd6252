// Stands in for com.fenrozo.android.krop.ZoomableImageView of the "krop" library (not served):
// the image view inside KropView's crop frame, moved with one finger and scaled with two. The
// image always covers the frame.
package com.fenrozo.android.krop

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

class ZoomableImageView(context: Context) : AppCompatImageView(context) {

    /** Smallest scale, relative to the scale at which the image just covers the frame. */
    @JvmField
    var c0: Float = 1f

    internal var onChange: (() -> Unit)? = null

    private var scale = 1f
    private var dx = 0f
    private var dy = 0f
    private var lastX = 0f
    private var lastY = 0f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            scale = maxOf(coverScale() * c0, scale * detector.scaleFactor)
            apply()
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    /** Fits the image again: centred, at the smallest scale. */
    fun d() {
        scale = coverScale() * c0
        val d = drawable
        if (d != null) {
            dx = (width - d.intrinsicWidth * scale) / 2f
            dy = (height - d.intrinsicHeight * scale) / 2f
        }
        apply()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        d()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> { lastX = event.x; lastY = event.y }
            MotionEvent.ACTION_MOVE -> if (!scaleDetector.isInProgress) {
                dx += event.x - lastX
                dy += event.y - lastY
                lastX = event.x
                lastY = event.y
                apply()
            }
        }
        return true
    }

    private fun coverScale(): Float {
        val d = drawable ?: return 1f
        if (d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0 || width == 0 || height == 0) return 1f
        return maxOf(width.toFloat() / d.intrinsicWidth, height.toFloat() / d.intrinsicHeight)
    }

    /** Keeps the frame covered and sets the matrix. */
    private fun apply() {
        val d = drawable ?: return
        val w = d.intrinsicWidth * scale
        val h = d.intrinsicHeight * scale
        dx = dx.coerceIn(minOf(0f, width - w), 0f)
        dy = dy.coerceIn(minOf(0f, height - h), 0f)
        imageMatrix = Matrix().apply { setScale(scale, scale); postTranslate(dx, dy) }
        invalidate()
        onChange?.invoke()
    }
}
