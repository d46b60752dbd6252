/*
 * On a long press of a CancelButton, asks its CallContext to show canned responses and consumes
 * the event by returning true, so no click follows.
 */
package app.call.ui;

import android.view.View;

import com.welvono.fsci.view.view.widgets.CancelButton;

import app.incall.CallContext;

import kotlin.jvm.internal.Intrinsics;

public final class CancelButtonLongClickListener implements View.OnLongClickListener {
   public final CancelButton button;

   public CancelButtonLongClickListener(CancelButton button) {
      this.button = button;
   }

   @Override
   public final boolean onLongClick(View view) {
      int flag = CancelButton.DEFAULT_FLAG;
      CancelButton button = this.button;
      // Throws NullPointerException if the captured button is null.
      Intrinsics.checkNotNullParameter(button, "this$0");
      CallContext callContext = button.getCallContext();
      button.getContext();
      callContext.showCannedResponses();
      return true;
   }
}
