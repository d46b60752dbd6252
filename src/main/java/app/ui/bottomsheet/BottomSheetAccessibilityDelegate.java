/*
 * Adds accessibility action 1048576 to the sheet's node and performs it by cancelling the dialog,
 * with both steps gated on dialog.J.
 */
package app.ui.bottomsheet;

import android.os.Bundle;
import android.view.View;

import accessibility.NodeInfo;

import viewcompat.DelegateCompat;

/**
 * Offers a dismiss action while the dialog is cancelable.
 */
public final class BottomSheetAccessibilityDelegate extends DelegateCompat {
   public final com.google.android.material.bottomsheet.b_2 dialog;

   public BottomSheetAccessibilityDelegate(com.google.android.material.bottomsheet.b_2 dialog) {
      super();
      this.dialog = dialog;
   }

   @Override
   public final void onInitializeAccessibilityNodeInfo(View host, NodeInfo info) {
      // The platform delegate fills in the node first, so the action and the dismissable flag set
      // below are applied on top of its values.
      this.platformDelegate.onInitializeAccessibilityNodeInfo(host, info.node);
      if (dialog.J) {
         info.addAction(1048576);
         info.node.setDismissable(true);
      } else {
         info.node.setDismissable(false);
      }

   }

   @Override
   public final boolean performAccessibilityAction(View host, int action, Bundle args) {
      if (action == 1048576) {
         com.google.android.material.bottomsheet.b_2 self = dialog;
         if (self.J) {
            self.cancel();
            return true;
         }
      }

      // Any other action, or 1048576 while dialog.J is false, falls through to the default
      // handling.
      return super.performAccessibilityAction(host, action, args);
   }
}
