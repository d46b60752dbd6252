/*
 * Click handler for a phone-number list dialog. It takes the ContactAction at the clicked index in
 * phoneNumbers and places a call to its phoneNumber through ContactCaller, passing the contact
 * along. ContactNumberChooserBlock creates it with the list that backs the dialog's rows.
 */
package app.contacts.messaging;

import kotlin.Unit;

import android.content.Context;

import app.avatar.AvatarSource;



import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import actions.ContactAction;

import com.afollestad.materialdialogs.MaterialDialog;

public final class CallNumberClickListener implements kotlin.jvm.functions.Function3 {
   public final ArrayList phoneNumbers;
   public final Context context;
   public final AvatarSource contact;

   public CallNumberClickListener(Context context, AvatarSource contact, ArrayList phoneNumbers) {
      this.phoneNumbers = phoneNumbers;
      this.context = context;
      this.contact = contact;
   }

   @Override
   public final Object invoke(Object o, Object o1, Object o2) {
      MaterialDialog dialog = (MaterialDialog) o;
      int index = (Integer) o1;
      CharSequence text = (CharSequence) o2;
      ArrayList numbers = this.phoneNumbers;
      // Each captured value and argument is checked for null, and a null one throws before any
      // call is placed.
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(numbers, "$phoneNumbers");
      Context ctx = this.context;
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "$context");
      AvatarSource source = this.contact;
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(source, "$contact");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "<unused var>");
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "<unused var>");
      // The index is the dialog's row position, so phoneNumbers must hold ContactAction items in
      // the order the rows were listed.
      Object item = numbers.get(index);
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(item, "get(...)");
      ContactCaller.call(ctx, ((ContactAction)item).phoneNumber, source);
      return Unit.INSTANCE;
   }
}
