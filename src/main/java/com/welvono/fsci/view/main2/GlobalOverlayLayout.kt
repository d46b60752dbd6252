/*
 * A full-screen overlay holds a call target and an SMS target around an empty center view, and it
 * sits on top of the activity's layout. attach inserts it once at the given position and clears
 * the hover flags. updateHover is then fed touch events and records whether the pointer lies over
 * either target. show fades the overlay out, shrinks both targets and slides them onto the empty
 * view, then detaches it. Only one animation job runs at a time, because each start cancels the
 * previous one.
 */
package com.welvono.fsci.view.main2

import databinding.GlobalOverlayBinding
import databinding.MainLayoutBinding

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.os.SystemClock

import androidx.constraintlayout.widget.ConstraintLayout

import com.welvono.fsci.R
import com.welvono.fsci.view.main.MainActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GlobalOverlayLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {
    companion object {
        const val INITIAL = 0
    }

    private val views: GlobalOverlayBinding

    var alphaDest = 0f
    var scaleDest = 0f
    var buttonCallDestX: Float = 0f
    var buttonCallDestY: Float = 0f
    var buttonSMSDestX: Float = 0f
    var buttonSMSDestY: Float = 0f
    /**
     * The running animation is kept here so that a new start can cancel it before both write the
     * same view properties.
     */
    var alphaJob: Job? = null

    init {
        // The view is inflated without attaching, so the parent only supplies layout params, and
        // addView then inserts it.
        val view = LayoutInflater.from(context).inflate(R.layout.view_global_overlay, this, false)
        addView(view)
        // All three targets are required, and a missing id fails construction with its resource
        // name instead of failing later on a null view.
        val viewCall = view.findViewById<FrameLayout>(R.id.overlayCall)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.overlayCall
                    )
                )
            )
        val viewEmpty = view.findViewById<FrameLayout>(R.id.overlayEmpty)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.overlayEmpty
                    )
                )
            )
        val viewSms = view.findViewById<FrameLayout>(R.id.overlaySms)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    view.resources.getResourceName(
                        R.id.overlaySms
                    )
                )
            )
        views = GlobalOverlayBinding(
            viewCall,
            viewEmpty,
            viewSms
        )

        // Full opacity gives the hide animation its starting value, because startAnimation reads
        // the current alpha as its origin.
        this.alpha = 1f
    }

    fun show(activity: MainActivity) {
        var holder = MainLayoutBinding.inflate(activity.layoutInflater)
        alphaDest = 0f
        // Both buttons move towards the position of the empty view
        this.buttonCallDestX = this.views.overlayEmpty.x
        this.buttonCallDestY = this.views.overlayEmpty.y
        this.buttonSMSDestX = this.views.overlayEmpty.x
        this.buttonSMSDestY = this.views.overlayEmpty.y
        startAnimation {
            (parent as? ViewGroup)?.removeView(this)
        }
    }

    /**
     * updateHover sets these flags and attach resets them to false.
     */
    var isSMSHover = false
    var callHover = false
    fun updateHover(event: MotionEvent) {
        // The event's screen coordinates are converted into the targets' parent space, because the
        // targets' x and y are relative to that parent. For example, a parent at screen (100, 200)
        // and a touch at raw (150, 260) give (50, 60).
        val loc = IntArray(2)
        (views.overlayCall.parent as View).getLocationOnScreen(loc)
        val f = event.rawX - loc[0]
        val f2 = event.rawY - loc[1]


        // Bounds are inclusive on all sides and ignore scale, so a point on an edge counts as
        // hovering.
        callHover =
            f >= views.overlayCall.x && f <= views.overlayCall.x + views.overlayCall.width && f2 >= views.overlayCall.y && f2 <= views.overlayCall.y + views.overlayCall.height

        isSMSHover =
            f >= views.overlaySms.x && f <= views.overlaySms.x + views.overlaySms.width && f2 >= views.overlaySms.y && f2 <= views.overlaySms.y + views.overlaySms.height


    }

    @SuppressLint("ClickableViewAccessibility")
    fun attach(activity: MainActivity, posX: Int, posY: Int) {
        // The activity's shown layout, so that the overlay is added where it is seen.
        val holder = MainLayoutBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))

        this.isSMSHover = false
        this.callHover = false
        // Adding only when there is no parent keeps repeated attach calls from inserting the
        // overlay twice, but the hover reset still happens every time.
        if (this.parent == null) {
            // The overlay is appended as the last child so it draws above the others, and it is
            // sized to match the parent (-1) in both directions.
            holder.container.addView(this, holder.container.childCount, ConstraintLayout.LayoutParams(-1, -1))

            // This runs on the first layout after insertion and offsets the overlay from posX and
            // posY using the previous bounds. It then removes itself, so later layouts keep that
            // translation.
            this.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    v.translationX = posX.minus(oldRight-oldLeft/2).toFloat()
                    v.translationY = posY.minus(oldBottom-oldTop/2).toFloat()
                    v.removeOnLayoutChangeListener(this)

                }
            })
        }

    }

    // Animates alpha, scale and button positions towards their destination values over 200 ms
    private fun startAnimation(onEnd: (() -> Unit)?) {
        val overshootInterpolator = DecelerateInterpolator()
        alphaJob?.cancel()
        // The job runs on the main thread, so view properties are set from the UI thread, and the
        // start values are captured once so every frame interpolates from the same origin.
        alphaJob = GlobalScope.launch(Dispatchers.Main) {
            var dt = 0f
            val start = SystemClock.elapsedRealtime()
            val da = this@GlobalOverlayLayout.alpha
            val dx = views.overlayCall.x
            val dy = views.overlayCall.y

            val px = views.overlaySms.x
            val py = views.overlaySms.y
            val animLength = 200f
            // Progress is elapsed time over 200 ms, and values above 0.99 snap to exactly 1 so the
            // loop ends on an exact final frame. For example, after 100 ms dt is 0.5 and the
            // decelerate curve gives 0.75. Alpha going from 1 to 0 is then 0.5, while each
            // target's scale is 0.25 and it has covered three quarters of its path.
            while (dt != 1f) {
                dt = (SystemClock.elapsedRealtime() - start) / animLength
                if (dt > 0.99f) {
                    dt = 1f
                }
                val valOvershootInterpolator = overshootInterpolator.getInterpolation(dt)
                // Alpha follows raw progress, while scale and positions follow the decelerated
                // curve, and scale runs between the same start and end values as alpha.
                this@GlobalOverlayLayout.alpha = da + (alphaDest - da) * dt
                views.overlayCall.scaleX = da + (alphaDest - da) * valOvershootInterpolator
                views.overlayCall.scaleY = da + (alphaDest - da) * valOvershootInterpolator
                views.overlayCall.x = dx + (buttonCallDestX - dx) * valOvershootInterpolator
                views.overlayCall.y = dy + (buttonCallDestY - dy) * valOvershootInterpolator

                views.overlaySms.scaleX = da + (alphaDest - da) * valOvershootInterpolator
                views.overlaySms.scaleY = da + (alphaDest - da) * valOvershootInterpolator
                views.overlaySms.x = px + (buttonSMSDestX - px) * valOvershootInterpolator
                views.overlaySms.y = py + (buttonSMSDestY - py) * valOvershootInterpolator

                // Each step lasts roughly one frame. delay is a cancellation point, so a cancelled
                // job stops here and never calls onEnd.
                delay(16)
            }
            onEnd?.invoke()
        }
    }

    /**
     * The touch is logged and false is returned, so the overlay does not consume the gesture and
     * touches reach the views beneath it.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val s = "onTouchEvent ${event?.x} ${event?.y}"
        try {
            Log.i("FSCI",s)
        } catch (e: Exception) {}
        return false
    }


}
