/*
 * Feeds each touch on the view it is attached to into a GestureDetector and reports the event as
 * consumed only when the detector returns true, so unrecognized touches go on to the view's own
 * handling.
 */
package app.call.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.welvono.fsci.view.view.widgets.CallViewPager;

import kotlin.jvm.internal.Intrinsics;

public final class PagerTouchListener implements View.OnTouchListener {
   public final GestureDetector detector;

   public PagerTouchListener(GestureDetector detector) {
      this.detector = detector;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      int initialState = CallViewPager.INITIAL_STATE;
      GestureDetector detector = this.detector;
      Intrinsics.checkNotNullParameter(detector, "$gd");
      return detector.onTouchEvent(event);
   }
}
