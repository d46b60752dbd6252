package app.contacts.messaging;

import W8.Unit;

import android.content.Context;

import app.avatar.AvatarSource;

import j9.q_2;

import java.util.ArrayList;

import k9.Intrinsics;

import actions.ContactAction;

import W3.d_2;

/**
 * Calls the number at the clicked row through ContactCaller, passing the contact along.
 */
public final class CallNumberClickListener implements q_2 {
   public final ArrayList phoneNumbers;
   public final Context context;
   public final AvatarSource contact;

   public CallNumberClickListener(Context context, AvatarSource contact, ArrayList phoneNumbers) {
      this.phoneNumbers = phoneNumbers;
      this.context = context;
      this.contact = contact;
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
      AvatarSource source = this.contact;
      k9.Intrinsics.f(source, "$contact");
      k9.Intrinsics.f(dialog, "<unused var>");
      k9.Intrinsics.f(text, "<unused var>");
      // The index must be within phoneNumbers, and every element must be a ContactAction, or the
      // cast below throws.
      Object item = numbers.get(index);
      k9.Intrinsics.e(item, "get(...)");
      ContactCaller.call(ctx, ((ContactAction)item).phoneNumber, source);
      return Unit.a;
   }
}
