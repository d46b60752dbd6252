package app.contacts.messaging;

import W8.Unit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import j9.q_2;

import java.util.ArrayList;

import k9.Intrinsics;

import actions.ContactAction;

import W3.d_2;

/**
 * Opens a messaging app with an ACTION_VIEW intent and an sms: URI for the number at the clicked
 * row.
 */
public final class SmsIntentClickListener implements q_2 {
   public final ArrayList phoneNumbers;
   public final Context context;

   public SmsIntentClickListener(Context context, ArrayList phoneNumbers) {
      this.phoneNumbers = phoneNumbers;
      this.context = context;
   }

   @Override
   public final Object e(Object o, Object o1, Object o2) {
      d_2 dialog = (d_2) o;
      int index = (Integer) o1;
      CharSequence text = (CharSequence) o2;
      ArrayList numbers = this.phoneNumbers;
      k9.Intrinsics.f(numbers, "$phoneNumbers");
      Context ctx = this.context;
      k9.Intrinsics.f(ctx, "$context");
      k9.Intrinsics.f(dialog, "<unused var>");
      k9.Intrinsics.f(text, "<unused var>");
      // An index outside phoneNumbers throws here, outside the try; every element must be a
      // ContactAction.
      Object item = numbers.get(index);
      k9.Intrinsics.e(item, "get(...)");
      String phoneNumber = ((ContactAction)item).phoneNumber;
      k9.Intrinsics.f(phoneNumber, "phoneNumber");

      try {
         // Uri.fromParts encodes the number as the scheme-specific part, so characters such as '+'
         // or '#' are escaped.
         ctx.startActivity(new Intent("android.intent.action.VIEW", Uri.fromParts("sms", phoneNumber, null)), null);
      } catch (Exception e) {
         Toast.makeText(ctx, ctx.getString(2132017305), 1).show();
      }

      return Unit.a;
   }
}
