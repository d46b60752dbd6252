/*
 * Handles a tap on a CloseButton by closing the CallContext when its call has ended, or otherwise
 * ending the whole process.
 */
package app.call.ui;

import android.content.Context;
import android.view.View;

import com.welvono.fsci.view.view.widgets.CloseButton;

import app.incall.CallContext;

import kotlin.jvm.internal.Intrinsics;

public final class CloseButtonClickListener implements View.OnClickListener {
   public final CloseButton button;

   public CloseButtonClickListener(CloseButton button) {
      this.button = button;
   }

   @Override
   public final void onClick(View view) {
      int flag = CloseButton.DEFAULT_FLAG;
      CloseButton button = this.button;
      Intrinsics.checkNotNullParameter(button, "this$0");
      if (button.getCallContext().ended) {
         CallContext callContext = button.getCallContext();
         Context context = button.getContext();
         Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
         callContext.close(context);
      } else {
         // Runtime.exit(0) stops the JVM process with status 0, so nothing after this call runs.
         Runtime.getRuntime().exit(0);
      }

   }
}
