package app.contacts.messaging;

import W3.d_2;

import W8.Unit;

import android.content.Context;

import app.avatar.AvatarSource;

import f4.a_2;

import j9.l_2;

import k9.Intrinsics;

import java.util.ArrayList;

/**
 * Dialog setup block whose list picks a number to call for the given contact. resItems and
 * phoneNumbers must be index-aligned, because the listener maps the clicked row index into
 * phoneNumbers.
 */
public final class ContactNumberChooserBlock implements l_2 {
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
   public final Object a(Object o) {
      d_2 dialog = (d_2) o;
      ArrayList res = this.resItems;
      k9.Intrinsics.f(res, "$res");
      ArrayList numbers = this.phoneNumbers;
      k9.Intrinsics.f(numbers, "$phoneNumbers");
      Context ctx = this.context;
      k9.Intrinsics.f(ctx, "$context");
      AvatarSource source = this.contact;
      k9.Intrinsics.f(source, "$contact");
      k9.Intrinsics.f(dialog, "$this$showWithTheme");
      d_2.g(dialog, 2132017183, null, 2);
      d_2.c(dialog, 2131230992);
      // The contact travels with the numbers so the call step can use it.
      a_2.d(dialog, res, new CallNumberClickListener(ctx, source, numbers));
      return Unit.a;
   }
}
