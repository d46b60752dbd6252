/*
 * Stacks two full-size image views in a ViewSwitcher, so switching between them plays a slow
 * fade-in and fade-out. The constructor flag decides the child type: either two KenBurnsView
 * instances, each with its own transition generator, or two plain ImageViews cropped to fill. Both
 * children share one MATCH_PARENT params object. The addView override runs after the base insert
 * and leaves only the first child showing.
 */
package com.welvono.fsci.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ViewSwitcher
import com.flaviofaria.kenburnsview.KenBurnsView
import com.welvono.fsci.R

class Crossfader(context: Context, val allowKenBurn:Boolean) : ViewSwitcher(context) {
    private var switchAction: Runnable? = null

    init {
        setTransition()
        addImageViews()
    }

    private fun setTransition() {
        inAnimation = AnimationUtils.loadAnimation(context, R.anim.slow_fade_in)
        outAnimation = AnimationUtils.loadAnimation(context, R.anim.slow_fade_out)
    }

    private fun addImageViews() {
        val params = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        if (allowKenBurn) {
            val kenFirst = KenBurnsView(context)
            kenFirst.setTransitionGenerator(MyRandomTransitionGenerator())
            addView(kenFirst, params)

            val kenSecond = KenBurnsView(context)
            kenSecond.setTransitionGenerator(MyRandomTransitionGenerator())
            addView(kenSecond, params)
        } else {
            val imgFirst = ImageView(context)
            imgFirst.scaleType = ImageView.ScaleType.CENTER_CROP
            addView(imgFirst, params)

            val imgSecond = ImageView(context)
            imgSecond.scaleType = ImageView.ScaleType.CENTER_CROP
            addView(imgSecond, params)
        }
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        // Example: after the first insert childCount is 1, so that child is VISIBLE. The second
        // insert sees 2, so that child becomes INVISIBLE, which keeps it laid out but hidden until
        // the switcher shows it.
        child?.visibility = if (childCount == 1) View.VISIBLE else View.INVISIBLE
    }
}
