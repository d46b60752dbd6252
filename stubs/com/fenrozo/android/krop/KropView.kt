// Stands in for com.fenrozo.android.krop.KropView, the crop view of the "krop" library (not
// served): only the members the app calls. The picture is shown in G, a pan-and-zoom image view
// sized to the largest C:D frame that fits the view and centred in it.
package com.fenrozo.android.krop

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.FrameLayout

class KropView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** Called when the crop changes (the library's crop listener). */
    var cropListener: (() -> Unit)? = null

    /** Width part of the crop frame's aspect ratio. */
    @JvmField
    var C: Int = 1

    /** Height part of the crop frame's aspect ratio. */
    @JvmField
    var D: Int = 1

    /** The image view inside the crop frame. */
    @JvmField
    val G: ZoomableImageView = ZoomableImageView(context)

    init {
        addView(G, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        G.onChange = { cropListener?.invoke() }
    }

    fun setBitmap(bitmap: Bitmap) {
        G.setImageBitmap(bitmap)
        G.d()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val w = measuredWidth
        val h = measuredHeight
        if (w == 0 || h == 0 || C <= 0 || D <= 0) return
        // Largest C:D frame inside the view.
        var fw = w
        var fh = (w.toLong() * D / C).toInt()
        if (fh > h) {
            fh = h
            fw = (h.toLong() * C / D).toInt()
        }
        G.measure(MeasureSpec.makeMeasureSpec(fw, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(fh, MeasureSpec.EXACTLY))
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val l = (width - G.measuredWidth) / 2
        val t = (height - G.measuredHeight) / 2
        G.layout(l, t, l + G.measuredWidth, t + G.measuredHeight)
    }
}
