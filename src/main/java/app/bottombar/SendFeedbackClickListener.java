/*
 * Opens a mail composer with a preset subject so the user can send feedback. Whatever happens, it
 * marks the rating prompt as answered by setting pRatingRated in the default shared preferences
 * and dismisses the multi-action sheet. Exceptions from starting the mail activity are swallowed.
 * Other throwables get the same bookkeeping and are then rethrown.
 */
package app.bottombar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import android.preference.PreferenceManager;

import com.welvono.fsci.view.main.MultiActionSheet;

import kotlin.jvm.internal.Intrinsics;

public final class SendFeedbackClickListener implements View.OnClickListener {
    public final MultiActionSheet dialog;

    public SendFeedbackClickListener(MultiActionSheet multiActionSheet) {
        this.dialog = multiActionSheet;
    }

    @Override
    public final void onClick(View view) {
        MultiActionSheet.Companion multiActionSheetCompanion = MultiActionSheet.Companion;
        MultiActionSheet multiActionSheet = this.dialog;
        Intrinsics.checkNotNullParameter(multiActionSheet, "this$0");
        try {
            // SENDTO with a mailto URI limits the choice to apps that handle email addresses.
            Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:feedback@mail.example"));
            intent.putExtra("android.intent.extra.SUBJECT", multiActionSheet.getString(2132017198));
            // Throws ActivityNotFoundException, an Exception, when no installed app handles the
            // intent. That case is caught and ignored below.
            multiActionSheet.startActivity(intent);
        } catch (Exception ignored) {
        } catch (Throwable throwable) {
            // For Errors and other non-Exception throwables, the flag is set and the sheet closed
            // before the throwable propagates, so the prompt is not shown again either way.
            Context context = multiActionSheet.requireContext();
            SharedPreferences.Editor edit = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), 0).edit();
            Intrinsics.checkNotNullExpressionValue(edit, "edit(...)");
            edit.putBoolean("pRatingRated", true);
            edit.commit();
            multiActionSheet.dismiss();
            throw throwable;
        }
        // Reached after a successful start or a swallowed Exception. The sheet is closed even when
        // no mail app opened.
        Context context2 = multiActionSheet.requireContext();
        SharedPreferences.Editor edit2 = context2.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context2), 0).edit();
        Intrinsics.checkNotNullExpressionValue(edit2, "edit(...)");
        edit2.putBoolean("pRatingRated", true);
        edit2.commit();
        multiActionSheet.dismiss();
    }
}
