/*
 * Maps animation progress to a bouncing curve: it scales the input, picks one of four ranges, and
 * returns a scaled square plus an offset that grows from segment to segment.
 */
package com.welvono.fsci.view.design

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Interpolator

class MyBounceInterpolator: Interpolator {
    constructor()
    constructor(context: Context, attrs: AttributeSet)

    override fun getInterpolation(t: Float): Float {
        var myT = t

        myT *= 1.1226f
        // Worked example: t=1 scales to 1.1226, which falls in the last range, so the result is
        // 0.0791²×8+0.95 ≈ 1.0.
        return if (myT < 0.3535f) bounce(myT)
        else if (myT < 0.7408f) {
            bounce(myT - 0.54719f) + 0.7f
        } else if (myT < 0.9644f) {
            bounce(myT - 0.8526f) + 0.9f
        } else bounce(myT - 1.0435f) + 0.95f
    }

    private fun bounce(myT: Float): Float {
        return myT * myT * 8.0f
    }
}
