/*
 * Gesture listener that claims every double tap as handled and does nothing else.
 */
package app.call.ui

import android.view.GestureDetector
import android.view.MotionEvent

class DoubleTapListener : GestureDetector.SimpleOnGestureListener() {
   public override fun onDoubleTap(e: MotionEvent): Boolean {
      return true;
   }
}
