/*
 * Handles a tap on an AnswerButton: for a missed call it calls the number back through the
 * CallContext, otherwise it answers, then it disables the button and tints its background.
 */
package app.call.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;

import com.welvono.fsci.view.view.widgets.AnswerButton;

import app.incall.CallContext;

import kotlin.jvm.internal.Intrinsics;

public final class AnswerClickListener implements View.OnClickListener {
   public final AnswerButton button;

   public AnswerClickListener(AnswerButton button) {
      this.button = button;
   }

   @Override
   public final void onClick(View view) {
      int initialState = AnswerButton.INITIAL_STATE;
      AnswerButton button = this.button;
      Intrinsics.checkNotNullParameter(button, "this$0");
      if (button.getCallContext().missed) {
         CallContext callContext = button.getCallContext();
         Context context = button.getContext();
         Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
         callContext.callNumber(context);
      } else {
         button.getCallContext().answer();
      }

      // A disabled view delivers no clicks, so further taps do not reach this listener while the
      // button stays disabled.
      button.setEnabled(false);
      button.getBackground().setColorFilter(-2139062144, PorterDuff.Mode.MULTIPLY);
   }
}
