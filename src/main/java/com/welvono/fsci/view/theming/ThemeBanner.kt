/*
 * Banner layout that slides to its resting position when shown and slides upward out of sight when
 * hidden, with the contact list background as its color. One showBanner form takes a lambda that
 * configures the inflated buttons; the other takes a fragment and binds the right button to
 * hideBanner. When currentFragment is a MyFragment, it is asked to refresh its list scroll on
 * show, and on hide also to rerun setupUI.
 */
package com.welvono.fsci.view.theming

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.welvono.fsci.R
import com.welvono.fsci.controller.service.DesignService
import com.welvono.fsci.view.main2.MyFragment

@RequiresApi(Build.VERSION_CODES.M)
class ThemeBanner (context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), ThemableView {


    /**
     * Set before the animations start, so it reflects the requested state even mid-animation.
     */
    var isVisible : Boolean = false
    var currentFragment : Fragment? = null

    init {

        inflate(context, R.layout.material_banner, this)
        updateTheme()
    }

    override fun updateTheme() {
        setBackgroundColor(DesignService.getContactListBackgroundColor(context))
    }

    fun showBanner (func : (ThemeBanner) -> Unit) {

        // All three buttons are made visible before func runs, so func may hide any that this
        // banner doesn't need.
        findViewById<MaterialButton>(R.id.leftButton).visibility = View.VISIBLE
        findViewById<MaterialButton>(R.id.rightButton).visibility = View.VISIBLE
        findViewById<MaterialButton>(R.id.centerButton).visibility = View.VISIBLE
        func (this)
        visibility = View.VISIBLE
        isVisible = true

        try {
            // When currentFragment is null or not a MyFragment, the safe cast yields null and
            // nothing is refreshed.
            if (currentFragment == null || currentFragment is MyFragment) {
                (currentFragment as? MyFragment)?.updateRecyclerViewScroll()
            }
        } catch (e : Exception) {
        }


        animate().translationY(0f)
                .setDuration(350)
                .setInterpolator(DecelerateInterpolator())
                .withEndAction {
                }
                .start()
    }

    /**
     * Unlike the lambda form, this neither resets button visibility nor uses currentFragment; it
     * refreshes the given fragment directly.
     */
    fun showBanner (fragment: MyFragment) {
        visibility = View.VISIBLE
        isVisible = true

        fragment.updateRecyclerViewScroll()

        findViewById<MaterialButton>(R.id.rightButton).setOnClickListener {
            hideBanner()
        }

        animate().translationY(0f)
                .setDuration(350)
                .setInterpolator(DecelerateInterpolator())
                .withEndAction {
                }
                .start()
    }

    fun hideBanner () {
        isVisible = false
        try {
            if (currentFragment == null || currentFragment is MyFragment) {
                (currentFragment as? MyFragment)?.setupUI()
                (currentFragment as? MyFragment)?.updateRecyclerViewScroll()
            }
        } catch (e : Exception) {
        }

        // Moves up by twice the height: a banner 120 px tall ends at -240.
        animate().translationY((-height * 2).toFloat())
                .setInterpolator(DecelerateInterpolator())
                .setDuration(350)
                .withEndAction {
                    // GONE is applied only after the slide finishes so the exit stays visible;
                    // isVisible is already false by then.
                    visibility = View.GONE
                }
                .start()
    }

}
