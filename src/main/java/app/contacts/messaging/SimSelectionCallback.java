/*
 * Handles a SIM choice from a list dialog by sending the message through SimSmsSender with the
 * SubscriptionInfo at the clicked index of subscriptionInfos. When a contact is set and the
 * dialog's checkbox prompt is checked, it first stores that SIM's card identifier in the default
 * shared preferences, under a key derived from the contact. The click index must line up with
 * subscriptionInfos, so the dialog rows have to be listed in the same order.
 */
package app.contacts.messaging;

import telephony.SimSmsSender;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.widget.CompoundButton;

import androidx.preference.PreferenceManager;

import app.avatar.AvatarSource;

import com.afollestad.materialdialogs.internal.button.DialogActionButtonLayout;



import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SimSelectionCallback implements kotlin.jvm.functions.Function3 {
   public final AvatarSource contact;
   public final Context context;
   public final List subscriptionInfos;
   public final String uri;

   public SimSelectionCallback(Context context, AvatarSource contact, String uri, List subscriptionInfos) {
      this.contact = contact;
      this.context = context;
      this.subscriptionInfos = subscriptionInfos;
      this.uri = uri;
   }

   @Override
   public final Object invoke(Object o, Object o1, Object o2) {
      MaterialDialog dialog = (MaterialDialog) o;
      int index = (Integer) o1;
      CharSequence text = (CharSequence) o2;
      Context ctx = this.context;
      Intrinsics.checkNotNullParameter(ctx, "$context");
      List infos = this.subscriptionInfos;
      Intrinsics.checkNotNullParameter(infos, "$subscriptionInfos");
      String targetUri = this.uri;
      Intrinsics.checkNotNullParameter(targetUri, "$uri");
      Intrinsics.checkNotNullParameter(dialog, "dialog");
      Intrinsics.checkNotNullParameter(text, "<unused var>");
      AvatarSource source = this.contact;
      String cardId;
      // With no contact there is nothing to key a preference to, so the checkbox is ignored and
      // the message is sent directly.
      if (source != null) {
         DialogActionButtonLayout buttonsLayout = dialog.F.getButtonsLayout();
         CompoundButton checkBoxPrompt;
         // A dialog without a buttons layout or checkbox prompt stops here with
         // IllegalStateException, before anything is sent.
         if (buttonsLayout == null || (checkBoxPrompt = buttonsLayout.getCheckBoxPrompt()) == null) {
            throw new IllegalStateException("The dialog does not have an attached buttons layout.");
         }

         // Remember the chosen SIM for this contact when the prompt is checked
         if (checkBoxPrompt.isChecked()) {
            SubscriptionInfo subInfo = (SubscriptionInfo)infos.get(index);
            Intrinsics.checkNotNullParameter(subInfo, "subInfo");
            // On API 29 and later the numeric card ID is stored as a string. Older versions store
            // the ICC ID, which must not be null.
            if (Build.VERSION.SDK_INT >= 29) {
               cardId = String.valueOf(subInfo.getCardId());
            } else {
               cardId = subInfo.getIccId();
               Intrinsics.checkNotNull(cardId);
            }

            SharedPreferences.Editor editor = ctx.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(ctx), 0).edit();
            editor.putString(source.prefixedKey("pContactSimCardId"), cardId);
            // commit writes synchronously, so the choice is saved before the send starts.
            editor.commit();
         }
      }

      SimSmsSender.send(ctx, targetUri, (SubscriptionInfo)infos.get(index));
      return Unit.INSTANCE;
   }
}
