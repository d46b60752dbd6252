/*
 * Handles a click in one of two ways, chosen by an action code. Code 0 records the user's answer
 * to the callback sheet in the default shared preferences and then dismisses the sheet. A
 * dismissible sheet bumps pPremiumDismissCount and stamps pPremiumLastDismiss; otherwise
 * pStopAskingForPremium is set to true. Any other code asks the contact detail fragment to show
 * its image source dialog.
 */
package app.bottombar;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;
import android.preference.PreferenceManager;

import com.welvono.fsci.view.main.CallbackButtonSheet;
import com.welvono.fsci.view.main2.contact.detail.ContactDetailFragment;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentClickListener implements View.OnClickListener {
    /**
     * 0 selects the callback sheet branch and every other value selects the contact detail branch.
     * The fragment must match that branch's class.
     */
    public final int action;
    public final Fragment fragment;

    public FragmentClickListener(int i, Fragment fragment) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SharedPreferences.Editor edit;
        SharedPreferences.Editor edit2;
        switch (this.action) {
            case 0:
                CallbackButtonSheet callbackButtonSheet = (CallbackButtonSheet) this.fragment;
                Intrinsics.checkNotNullParameter(callbackButtonSheet, "this$0");
                if (callbackButtonSheet.dismissible) {
                    Context context = callbackButtonSheet.requireContext();
                    // Read, then increment, then write. A missing count reads as 0, so the first
                    // dismissal stores 1 and a third stores 3. The two commits below are separate
                    // writes, not one atomic update.
                    int dismissCount = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), 0).getInt("pPremiumDismissCount", 0) + 1;
                    SharedPreferences.Editor edit3 = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), 0).edit();
                    Intrinsics.checkNotNullExpressionValue(edit3, "edit(...)");
                    edit3.putInt("pPremiumDismissCount", dismissCount);
                    edit3.commit();
                    Context context2 = callbackButtonSheet.requireContext();
                    long time = new Date().getTime();
                    edit2 = context2.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context2), 0).edit();
                    Intrinsics.checkNotNullExpressionValue(edit2, "edit(...)");
                    edit2.putLong("pPremiumLastDismiss", time);
                    edit2.commit();
                } else {
                    // Reached only for a sheet that is not dismissible. It sets a flag instead of
                    // counting.
                    Context context3 = callbackButtonSheet.requireContext();
                    edit = context3.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context3), 0).edit();
                    Intrinsics.checkNotNullExpressionValue(edit, "edit(...)");
                    edit.putBoolean("pStopAskingForPremium", true);
                    edit.commit();
                }
                // The sheet is dismissed after the preference writes in both branches.
                // requireContext above needs the fragment to still be attached.
                callbackButtonSheet.dismiss();
                return;
            default:
                ContactDetailFragment contactDetailFragment = (ContactDetailFragment) this.fragment;
                Intrinsics.checkNotNullParameter(contactDetailFragment, "$fragment");
                // The false argument is passed to the fragment unchanged; what it controls is
                // decided inside showImageSourceDialog.
                contactDetailFragment.showImageSourceDialog(false);
                return;
        }
    }
}
