/*
 * A VideoView that ignores the sizes its parent offers and measures itself to the width and height
 * last passed to setDimensions.
 */
package com.welvono.fsci.view

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

class VideoViewCustom : VideoView {
    private var mForceHeight = 0
    private var mForceWidth = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int = 0) : super(context, attrs, defStyle)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    fun setDimensions(w: Int, h: Int) {
        mForceHeight = h
        mForceWidth = w
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both forced sizes start at 0, so until setDimensions is called the view measures as 0 by
        // 0.
        setMeasuredDimension(mForceWidth, mForceHeight)
    }
}
