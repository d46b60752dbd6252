/*
 * Click handler for a number list. It takes the ContactAction at the clicked index of phoneNumbers
 * and starts an activity to view an sms: URI for its phone number. If starting the activity
 * throws, for example when nothing handles the intent, it shows a toast instead.
 */
package app.contacts.messaging;

import kotlin.Unit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;



import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import actions.ContactAction;

import com.afollestad.materialdialogs.MaterialDialog;

public final class SmsIntentClickListener implements kotlin.jvm.functions.Function3 {
   public final ArrayList phoneNumbers;
   public final Context context;

   public SmsIntentClickListener(Context context, ArrayList phoneNumbers) {
      this.phoneNumbers = phoneNumbers;
      this.context = context;
   }

   @Override
   public final Object invoke(Object o, Object o1, Object o2) {
      MaterialDialog dialog = (MaterialDialog) o;
      int index = (Integer) o1;
      CharSequence text = (CharSequence) o2;
      ArrayList numbers = this.phoneNumbers;
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(numbers, "$phoneNumbers");
      Context ctx = this.context;
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "$context");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "<unused var>");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "<unused var>");
      Object item = numbers.get(index);
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(item, "get(...)");
      // A ContactAction with a null phoneNumber throws here, before any intent is built.
      String phoneNumber = ((ContactAction)item).phoneNumber;
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(phoneNumber, "phoneNumber");

      try {
         // Uri.fromParts builds the URI from the scheme, the number and no fragment, encoding the
         // number as needed.
         ctx.startActivity(new Intent("android.intent.action.VIEW", Uri.fromParts("sms", phoneNumber, null)), null);
      } catch (Exception e) {
         // Any exception from startActivity ends here, so a failed launch only produces the toast
         // and never reaches the dialog.
         Toast.makeText(ctx, ctx.getString(2132017305), 1).show();
      }

      return Unit.INSTANCE;
   }
}
