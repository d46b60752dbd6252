/*
 * Runs when window insets reach the sheet view and writes them into the view's padding, its
 * margins and fields of the BottomSheetBehavior, with each part gated by one of the behavior's
 * flags. Gated padding is rebuilt from the InitialPadding captured by InsetsHelper, so repeated
 * calls do not add the insets twice. The insets object is returned unchanged.
 */
package app.ui.bottomsheet;

import insets.InsetsHelper;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import graphics.InsetValues;

import viewcompat.InsetsSnapshot;

/**
 * Applies window insets to the sheet's padding and margins as the behavior's flags ask.
 */
public final class BottomSheetInsetsListener implements InsetsHelper.OnApplyInsetsListener {
   public final BottomSheetBehavior behavior;
   public final boolean animateOnApply;

   public BottomSheetInsetsListener(BottomSheetBehavior behavior, boolean animateOnApply) {
      this.behavior = behavior;
      this.animateOnApply = animateOnApply;
   }

   @Override
   public final InsetsSnapshot onApplyWindowInsets(View v, InsetsSnapshot insets, InsetsHelper.InitialPadding initialPadding) {
      boolean isRtl = InsetsHelper.isLayoutRtl(v);
      InsetValues systemBarInsets = insets.getInsets(7);
      InsetValues imeInsets = insets.getInsets(32);
      this.behavior.W = systemBarInsets.top;
      int bottomPadding = v.getPaddingBottom();
      int leftPadding = v.getPaddingLeft();
      int rightPadding = v.getPaddingRight();
      if (behavior.O) {
         // For example, getSystemBottom() of 48 and an initial bottom of 8 give a bottom padding
         // of 56, while V keeps 48.
         bottomPadding = (behavior.V = insets.getSystemBottom()) + initialPadding.bottom;
      }

      if (behavior.P) {
         // In right-to-left layout the initial end padding sits on the left, so a left inset of 10
         // plus an end padding of 16 gives 26.
         leftPadding = systemBarInsets.left + (isRtl ? initialPadding.end : initialPadding.start);
      }

      if (behavior.Q) {
         rightPadding = systemBarInsets.right + (isRtl ? initialPadding.start : initialPadding.end);
      }

      ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)v.getLayoutParams();
      boolean paddingChanged = false;
      // Margins change only when they differ, and setLayoutParams runs at most once, avoiding a
      // layout request when nothing moved.
      if (behavior.S && mlp.leftMargin != systemBarInsets.left) {
         mlp.leftMargin = systemBarInsets.left;
         paddingChanged = true;
      }

      if (behavior.T && mlp.rightMargin != systemBarInsets.right) {
         mlp.rightMargin = systemBarInsets.right;
         paddingChanged = true;
      }

      if (behavior.U && mlp.topMargin != systemBarInsets.top) {
         mlp.topMargin = systemBarInsets.top;
         paddingChanged = true;
      }

      if (paddingChanged) {
         v.setLayoutParams(mlp);
      }

      v.setPadding(leftPadding, v.getPaddingTop(), rightPadding, bottomPadding);
      if (this.animateOnApply) {
         this.behavior.M = imeInsets.bottom;
      }

      if (behavior.O || this.animateOnApply) {
         this.behavior.P();
      }

      return insets;
   }
}
