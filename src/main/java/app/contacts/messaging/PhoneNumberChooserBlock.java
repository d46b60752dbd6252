/*
 * Configures a MaterialDialog it receives with a title, an icon and the labels in resItems. It
 * attaches an SmsIntentClickListener, so choosing a row opens a messaging screen for the matching
 * number in phoneNumbers.
 */
package app.contacts.messaging;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;

import android.content.Context;

import com.afollestad.materialdialogs.list.DialogListExtKt;



import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class PhoneNumberChooserBlock implements kotlin.jvm.functions.Function1 {
   public final ArrayList resItems;
   public final ArrayList phoneNumbers;
   public final Context appContext;

   public PhoneNumberChooserBlock(ArrayList resItems, ArrayList phoneNumbers, Context appContext) {
      this.resItems = resItems;
      this.phoneNumbers = phoneNumbers;
      this.appContext = appContext;
   }

   @Override
   public final Object invoke(Object o) {
      MaterialDialog dialog = (MaterialDialog) o;
      ArrayList res = this.resItems;
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(res, "$res");
      ArrayList numbers = this.phoneNumbers;
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(numbers, "$phoneNumbers");
      Context context = this.appContext;
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "$context");
      // A null dialog or captured value throws here, before the dialog is changed.
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "$this$showWithTheme");
      dialog.title(2132017185, null);
      dialog.icon(2131231042, null);
      // Rows are matched to phoneNumbers by index, so the labels in resItems must follow the same
      // order.
      DialogListExtKt.listItems(dialog, null, res, null, true, new SmsIntentClickListener(context, numbers));
      return Unit.INSTANCE;
   }
}
