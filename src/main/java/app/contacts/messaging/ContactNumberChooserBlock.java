/*
 * Configures a MaterialDialog it receives: it sets a title and an icon from resources and fills
 * the dialog with the labels in resItems. It attaches a CallNumberClickListener built from the
 * captured context, contact and phoneNumbers, so choosing a row calls the matching number.
 */
package app.contacts.messaging;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;

import android.content.Context;

import app.avatar.AvatarSource;

import com.afollestad.materialdialogs.list.DialogListExtKt;



import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class ContactNumberChooserBlock implements kotlin.jvm.functions.Function1 {
   public final ArrayList resItems;
   public final ArrayList phoneNumbers;
   public final Context context;
   public final AvatarSource contact;

   public ContactNumberChooserBlock(ArrayList resItems, ArrayList phoneNumbers, Context context, AvatarSource contact) {
      this.resItems = resItems;
      this.phoneNumbers = phoneNumbers;
      this.context = context;
      this.contact = contact;
   }

   @Override
   public final Object invoke(Object o) {
      MaterialDialog dialog = (MaterialDialog) o;
      ArrayList res = this.resItems;
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(res, "$res");
      ArrayList numbers = this.phoneNumbers;
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(numbers, "$phoneNumbers");
      Context ctx = this.context;
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "$context");
      AvatarSource source = this.contact;
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(source, "$contact");
      // The dialog arrives as the block's argument. If it or any captured value is null, these
      // checks throw before anything is configured.
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "$this$showWithTheme");
      dialog.title(2132017183, null);
      dialog.icon(2131230992, null);
      // resItems supplies the visible rows and phoneNumbers the actions behind them, so both lists
      // must have the same length and order.
      DialogListExtKt.listItems(dialog, null, res, null, true, new CallNumberClickListener(ctx, source, numbers));
      return Unit.INSTANCE;
   }
}
