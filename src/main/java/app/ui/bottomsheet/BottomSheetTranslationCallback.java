/*
 * Records the view's screen Y in onPrepare, before the layout changes, and again in onStart, after
 * it. It then translates the view by the difference and eases that translation toward zero as the
 * matching animation progresses.
 */
package app.ui.bottomsheet;

import android.view.View;

import java.util.Iterator;
import java.util.List;

import viewcompat.InsetsAnimation;
import viewcompat.InsetsSnapshot;

/**
 * Offsets the view while an inset animation of type mask 8 runs, so it moves back smoothly.
 */
public final class BottomSheetTranslationCallback extends InsetsAnimation.Callback {
   public final View view;
   public final int[] location;
   public int initialY;
   public int offsetY;

   public BottomSheetTranslationCallback(View view) {
      super(0);
      location = new int[2];
      this.view = view;
   }

   @Override
   public final InsetsSnapshot onProgress(InsetsSnapshot insets, List<InsetsAnimation> runningAnimations) {
      Iterator<InsetsAnimation> iterator = runningAnimations.iterator();

      while(iterator.hasNext()) {
         InsetsAnimation animation = iterator.next();
         // Only the first running animation with mask bit 8 drives the translation, and the loop
         // stops after it.
         if ((animation.impl.getTypeMask() & 8) != 0) {
            float baseY = 0.0F;
            float interpolatedY = anim.AnimMath.lerp((float)animation.impl.getInterpolatedFraction(), (float)offsetY, baseY);
            this.view.setTranslationY(interpolatedY);
            break;
         }
      }

      return insets;
   }

   @Override
   public final InsetsAnimation.Bounds onStart(InsetsAnimation.Bounds bounds) {
      View target = this.view;
      target.getLocationOnScreen(this.location);
      int finalY = this.location[1];
      // For example, a view at Y 900 before and 600 after gets offsetY 300, so it first draws
      // where it was.
      this.offsetY = this.initialY - finalY;
      target.setTranslationY((float)this.offsetY);
      return bounds;
   }

   @Override
   public final void onEnd(InsetsAnimation animation) {
      // Clearing the translation at the end leaves the view at its laid-out position even if the
      // last progress frame did not reach zero.
      this.view.setTranslationY(0.0F);
   }

   @Override
   public final void onPrepare() {
      View target = this.view;
      target.getLocationOnScreen(this.location);
      int initialTop = this.location[1];
      this.initialY = initialTop;
   }
}
