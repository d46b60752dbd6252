/*
 * Handles a tap on a TextButton by passing the button's context and the contact of its CallContext
 * to ContactActions.sendText.
 */
package app.call.ui;

import android.content.Context;
import android.view.View;

import com.welvono.fsci.view.view.widgets.TextButton;

import app.contacts.messaging.ContactActions;

import kotlin.jvm.internal.Intrinsics;

public final class TextButtonClickListener implements View.OnClickListener {
   public final TextButton button;

   public TextButtonClickListener(TextButton button) {
      this.button = button;
   }

   @Override
   public final void onClick(View view) {
      int state = TextButton.DEFAULT_STATE;
      TextButton button = this.button;
      Intrinsics.checkNotNullParameter(button, "this$0");
      Context context = button.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
      // getContact() is read at tap time, so the contact current at that moment is used, not one
      // captured when the listener was built.
      ContactActions.sendText(context, button.getCallContext().getContact());
   }
}
