/*
 * Passes the value of each animation frame to setProgress on behavior.I.
 */
package app.ui.bottomsheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import shape.ShapeBackground;

/**
 * Forwards the animated value to the behavior's shape background.
 */
public final class BottomSheetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
   public final BottomSheetBehavior behavior;

   public BottomSheetAnimatorListener(BottomSheetBehavior behavior) {
      this.behavior = behavior;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animation) {
      // The cast requires the animator to produce Float values; any other type throws
      // ClassCastException.
      float value = (float)animation.getAnimatedValue();
      ShapeBackground background = behavior.I;
      // behavior.I may be null, in which case the frame is ignored.
      if (background != null) {
         background.setProgress(value);
      }

   }
}
