package com.welvono.fsci.view.main2.contact.list

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs
import kotlin.math.max

class ZoomOutPageTransformer : ViewPager.PageTransformer {

    companion object {
        // Variables ////
        private const val MIN_SCALE = 0.85f
        private const val MIN_ALPHA = 0.5f
    }
    override fun transformPage(view: View, position: Float) {
        val pageWidth = view.width
        val pageHeight = view.height

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.alpha = 0f
        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well

            val scaleFactor = max(MIN_SCALE, 1 - abs(position))

            // The margins are how much the scaled page shrinks on each side; with scale 0.85 and a
            // 1000 px height, the vertical margin is 75.
            val vertMargin = pageHeight * (1 - scaleFactor) / 2

            val horzMargin = pageWidth * (1 - scaleFactor) / 2

            // Pulls shrunken pages back toward the centre so neighbouring pages stay close; the
            // direction depends on the side.
            view.translationX = if (position < 0) {
                horzMargin - vertMargin / 2
            } else {
                -horzMargin + vertMargin / 2
            }

            // Scale the page down (between MIN_SCALE and 1)
            view.scaleX = scaleFactor
            view.scaleY = scaleFactor

            // Fade the page relative to its size.
            view.alpha = (MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA))
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.alpha = 0f
        }

    }
}
