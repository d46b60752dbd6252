/*
 * Turns gestures on the bubble into actions: a long press fades in the dark and cancel windows,
 * and a single tap either reopens the call screen or clears the overlays.
 */
package app.contacts.cache

import android.content.Context
import android.content.Intent
import android.view.GestureDetector
import android.view.MotionEvent
import app.registry.CallServiceRegistry
import com.welvono.fsci.view.IncallActivity

class OverlayGestureListener(
    @JvmField val controller: OverlayController,
    @JvmField val context: Context
) : GestureDetector.SimpleOnGestureListener() {

    override fun onLongPress(e: MotionEvent) {
        super.onLongPress(e)
        controller.showDarkOverlay(context)
        controller.showCancelOverlay(context)
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        // With no calls left the tap only removes the overlays; otherwise IncallActivity starts
        // with ACTION_MAXIMIZE, and NEW_TASK is required because the application context is not an
        // activity.
        if (CallServiceRegistry.callContextManager.callContexts.isEmpty()) {
            controller.removeOverlays(context)
        } else {
            val intent = Intent(context, IncallActivity::class.java)
            intent.action = "ACTION_MAXIMIZE"
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            context.applicationContext.startActivity(intent)
        }
        return super.onSingleTapUp(e)
    }
}
