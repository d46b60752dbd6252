/*
 * Slides the overlay horizontally from xInt to targetX over fadeDuration milliseconds and redraws
 * about every 33 ms with an eased fraction; e.g. xInt 100, targetX 0 and a fraction of 0.5 put x
 * at 50. Any exception stops the slide without being reported.
 */
package app.contacts.cache

import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import kotlinx.coroutines.delay

internal suspend fun animateOverlaySnap(
    fadeDuration: Float,
    accelerateInterpolator: DecelerateInterpolator,
    layoutParams: kotlin.jvm.internal.Ref.ObjectRef<WindowManager.LayoutParams>,
    xInt: Int,
    targetX: Int,
    windowManager: WindowManager,
    overlay: ViewGroup
) {
    try {
        val start = System.currentTimeMillis()
        while ((System.currentTimeMillis() - start).toFloat() < fadeDuration) {
            val progress = (System.currentTimeMillis() - start).toFloat() / fadeDuration
            val frac = accelerateInterpolator.getInterpolation(progress)
            val params = layoutParams.element
            params.x = (xInt + (targetX - xInt) * frac).toInt()
            windowManager.updateViewLayout(overlay, params)
            delay(33)
        }
    } catch (e: Exception) {
    }
}
