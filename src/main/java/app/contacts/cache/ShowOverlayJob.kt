/*
 * Builds and attaches the call overlay windows when a call is active. The dark and cancel views
 * are inflated only when the controller has none, and they are added hidden and transparent so the
 * long-press fades can reveal them. The bubble view is inflated anew on each call, filled by
 * bindOverlayContent and then wired to a DragTouchListener. Each addView failure gets one retry
 * after a removeView, and a second failure is only logged.
 */
package app.contacts.cache

import android.content.Context
import android.graphics.Point
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.registry.CallServiceRegistry
import util.DensityUtils
import com.welvono.fsci.R

internal fun showOverlayJob(controller: OverlayController, context: Context) {
    if (CallServiceRegistry.callContextManager.activeCallContext != null) {
        if (controller.darkView == null) {
            val inflatedView = LayoutInflater.from(context).inflate(R.layout.view_overlay_call_not_detach, null, false) as ViewGroup
            controller.darkView = inflatedView
            // Starts at alpha 0 and GONE; showDarkOverlay checks darkShown, makes the view visible
            // and fades it in.
            inflatedView.alpha = 0.0f
            controller.darkView?.visibility = View.GONE
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            try {
                windowManager.addView(controller.darkView, OverlayController.buildLayoutParams(context))
            } catch (e: Exception) {
                // Retry once after removing a view that may still be attached
                try {
                    windowManager.removeView(controller.darkView)
                    windowManager.addView(controller.darkView, OverlayController.buildLayoutParams(context))
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
            // After attaching, the dark view is placed at x 0 and y half the real screen height,
            // stretched to the full screen width and given the dpToPx height for 144; e.g. on a
            // 1080x2340 screen y = 1170 and width = 1080.
            try {
                val params = controller.darkView?.layoutParams as WindowManager.LayoutParams
                params.x = 0
                val heightWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val point = Point()
                heightWindowManager.defaultDisplay.getRealSize(point)
                params.y = point.y / 2
                val widthWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val point2 = Point()
                widthWindowManager.defaultDisplay.getRealSize(point2)
                params.width = point2.x
                params.height = DensityUtils.dpToPx(context.resources.displayMetrics.xdpi, 160, 144)
                windowManager.updateViewLayout(controller.darkView, params)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The cancel view keeps its initial params here; showCancelOverlay sets its position when
        // it is revealed.
        if (controller.cancelView == null) {
            val inflatedView = LayoutInflater.from(context).inflate(R.layout.view_overlay_call_cancel, null, false) as ViewGroup
            controller.cancelView = inflatedView
            inflatedView.alpha = 0.0f
            controller.cancelView?.visibility = View.GONE
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            try {
                windowManager.addView(controller.cancelView, OverlayController.buildLayoutParams(context))
            } catch (e: Exception) {
                try {
                    windowManager.removeView(controller.cancelView)
                    windowManager.addView(controller.cancelView, OverlayController.buildLayoutParams(context))
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
        }
        // bindOverlayContent reads mainView, so the new view must be stored before it runs.
        controller.mainView = LayoutInflater.from(context).inflate(R.layout.view_overlay_call, null, false) as ViewGroup?
        controller.bindOverlayContent(context)
        if (controller.mainView != null) {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            try {
                windowManager.addView(controller.mainView, OverlayController.buildLayoutParams(context))
            } catch (e: Exception) {
                try {
                    windowManager.removeView(controller.mainView)
                    windowManager.addView(controller.mainView, OverlayController.buildLayoutParams(context))
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
        }
        // The !! throws if inflation gave null.
        val view = controller.mainView!!
        val dpRotate = DensityUtils.dpToPx(context.resources.displayMetrics.xdpi, 160, 48)
        val gestureDetector = GestureDetector(context, OverlayGestureListener(controller, context))
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Wraps the params read from the attached bubble in a holder that is handed to
        // DragTouchListener.
        val layoutParams = kotlin.jvm.internal.Ref.ObjectRef<WindowManager.LayoutParams>()
        layoutParams.element = view.layoutParams as WindowManager.LayoutParams
        val widthWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val widthPoint = Point()
        widthWindowManager.defaultDisplay.getRealSize(widthPoint)
        val widthRotate = widthPoint.x
        val heightWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val heightPoint = Point()
        heightWindowManager.defaultDisplay.getRealSize(heightPoint)
        val heightRotate = heightPoint.y
        // DragTouchListener gets the gesture detector built around OverlayGestureListener, the
        // real screen height and width, the dpToPx value for 48 and the window manager used for
        // layout updates.
        view.setOnTouchListener(DragTouchListener(gestureDetector, controller, layoutParams, heightRotate, widthRotate, context, view, dpRotate, windowManager))
    }
}
