/*
 * Serves as an accessibility action that passes the state fixed at construction to behavior.I and
 * always reports the action as handled.
 */
package app.ui.bottomsheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import accessibility.AccessibilityCommand;

/**
 * Accessibility action that moves the sheet to a fixed state.
 */
public final class BottomSheetStateAction implements AccessibilityCommand {
   public final BottomSheetBehavior behavior;
   public final int state;

   public BottomSheetStateAction(BottomSheetBehavior behavior, int state) {
      this.behavior = behavior;
      this.state = state;
   }

   @Override
   public final boolean onAccessibilityAction(View host) {
      this.behavior.I(state);
      return true;
   }
}
