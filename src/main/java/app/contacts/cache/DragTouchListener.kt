package app.contacts.cache

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import app.registry.CallServiceRegistry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Moves the call bubble with the finger. On release over the cancel target (the lower middle of
 * the screen, shown after a long press) the active call is hung up and the overlays go; otherwise
 * the bubble snaps to the nearer side. Taps and long presses go to the gesture detector.
 */
class DragTouchListener(
    private val gestureDetector: GestureDetector,
    private val controller: OverlayController,
    private val layoutParams: kotlin.jvm.internal.Ref.ObjectRef<WindowManager.LayoutParams>,
    private val screenHeight: Int,
    private val screenWidth: Int,
    private val context: Context,
    private val view: ViewGroup,
    private val cancelDistance: Int,
    private val windowManager: WindowManager
) : View.OnTouchListener {
    private var startX = 0
    private var startY = 0

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Every event goes to the gesture detector first, so taps and long presses are still seen
        // during a drag.
        gestureDetector.onTouchEvent(event)
        val params = layoutParams.element
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The window and finger positions at the press are the origin. A move adds the
                // finger's offset: with the window at x 100 and the finger moving from 400 to 450,
                // x becomes 150.
                startX = params.x
                startY = params.y
                controller.touchRawX = event.rawX
                controller.touchRawY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                params.x = startX + (event.rawX - controller.touchRawX).toInt()
                params.y = startY + (event.rawY - controller.touchRawY).toInt()
                // A failed layout update is ignored; the next move tries again.
                try { windowManager.updateViewLayout(view, params) } catch (e: Exception) {}
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // x is measured from the screen centre, as the snap targets of plus or minus
                // screenWidth / 2 show. The cancel target only counts once a long press has shown
                // it.
                val overCancel = controller.cancelShown &&
                    Math.abs(params.x) < cancelDistance && params.y > screenHeight / 2 - 2 * cancelDistance
                if (overCancel) {
                    CallServiceRegistry.callContextManager.activeCallContext?.hangUp(context)
                    controller.removeOverlays(context)
                } else {
                    // Left of centre snaps to the left edge, anything else to the right. fromX is
                    // taken now because params is shared with the animation.
                    val targetX = if (params.x < 0) -screenWidth / 2 else screenWidth / 2
                    val fromX = params.x
                    GlobalScope.launch(Dispatchers.Main) {
                        animateOverlaySnap(250f, DecelerateInterpolator(), layoutParams, fromX, targetX, windowManager, view)
                    }
                }
            }
        }
        // The event is always consumed, so the bubble keeps receiving the rest of the gesture.
        return true
    }
}
