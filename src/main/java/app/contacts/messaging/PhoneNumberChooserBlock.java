package app.contacts.messaging;

import W3.d_2;

import W8.Unit;

import android.content.Context;

import f4.a_2;

import j9.l_2;

import k9.Intrinsics;

import java.util.ArrayList;

/**
 * Dialog setup block whose list picks a number to text. resItems and phoneNumbers must be
 * index-aligned, since the click listener uses the clicked row's index into phoneNumbers.
 */
public final class PhoneNumberChooserBlock implements l_2 {
   public final ArrayList resItems;
   public final ArrayList phoneNumbers;
   public final Context appContext;

   public PhoneNumberChooserBlock(ArrayList resItems, ArrayList phoneNumbers, Context appContext) {
      this.resItems = resItems;
      this.phoneNumbers = phoneNumbers;
      this.appContext = appContext;
   }

   @Override
   public final Object a(Object o) {
      d_2 dialog = (d_2) o;
      ArrayList res = this.resItems;
      k9.Intrinsics.f(res, "$res");
      ArrayList numbers = this.phoneNumbers;
      k9.Intrinsics.f(numbers, "$phoneNumbers");
      Context context = this.appContext;
      k9.Intrinsics.f(context, "$context");
      k9.Intrinsics.f(dialog, "$this$showWithTheme");
      d_2.g(dialog, 2132017185, null, 2);
      d_2.c(dialog, 2131231042);
      // The listener receives phoneNumbers, not res, so the row text shown and the number messaged
      // are linked only by position.
      a_2.d(dialog, res, new SmsIntentClickListener(context, numbers));
      return Unit.a;
   }
}
