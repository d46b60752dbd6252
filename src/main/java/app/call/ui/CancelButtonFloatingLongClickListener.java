/*
 * On a long press of a CancelButtonFloating, asks the button's CallContext to show canned
 * responses.
 */
package app.call.ui;

import android.view.View;

import com.welvono.fsci.view.view.widgets.CancelButtonFloating;

import app.incall.CallContext;

import kotlin.jvm.internal.Intrinsics;

public final class CancelButtonFloatingLongClickListener implements View.OnLongClickListener {
   public final CancelButtonFloating floatingButton;

   public CancelButtonFloatingLongClickListener(CancelButtonFloating floatingButton) {
      this.floatingButton = floatingButton;
   }

   @Override
   public final boolean onLongClick(View view) {
      int flag = CancelButtonFloating.DEFAULT_FLAG;
      CancelButtonFloating button = this.floatingButton;
      Intrinsics.checkNotNullParameter(button, "this$0");
      CallContext callContext = button.getCallContext();
      button.getContext();
      callContext.showCannedResponses();
      // Returning true consumes the long press, so the view does not also report a click for it.
      return true;
   }
}
