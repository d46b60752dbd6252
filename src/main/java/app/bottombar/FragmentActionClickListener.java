/*
 * Handles a click in one of two ways, chosen by an action code. Code 0 runs the callback sheet's
 * action and closes the sheet. If the sheet is dismissible, it also stores the dismissal time
 * under pPremiumLastDismiss in the default shared preferences. Any other code navigates from the
 * contact detail fragment to the contact detail destination. It passes the contact id and a type
 * flag in the bundle.
 */
package app.bottombar;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import android.preference.PreferenceManager;

import com.welvono.fsci.R;
import com.welvono.fsci.view.main.CallbackButtonSheet;
import com.welvono.fsci.view.main2.contact.detail.ContactDetailFragment;
import com.welvono.fsci.view.main2.contact.detail.ContactDetailHolder;

import app.avatar.CachedPhotoSource;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentActionClickListener implements View.OnClickListener {
    /**
     * 0 selects the callback sheet branch and every other value selects the contact detail branch.
     * The fragment must be of the matching class, or the cast throws.
     */
    public final int action;
    public final Fragment fragment;

    public FragmentActionClickListener(int i, Fragment fragment) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SharedPreferences.Editor edit;
        switch (this.action) {
            case 0:
                CallbackButtonSheet callbackButtonSheet = (CallbackButtonSheet) this.fragment;
                Intrinsics.checkNotNullParameter(callbackButtonSheet, "this$0");
                // Any Exception from the sheet's action is dropped, so the sheet is still
                // dismissed below even when the action fails.
                try {
                    callbackButtonSheet.onAction.invoke();
                } catch (Exception ignored) {
                }
                callbackButtonSheet.dismiss();
                if (callbackButtonSheet.dismissible) {
                    Context context = callbackButtonSheet.requireContext();
                    // Wall-clock milliseconds since the epoch, the same scale as
                    // System.currentTimeMillis.
                    long time = new Date().getTime();
                    edit = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), 0).edit();
                    Intrinsics.checkNotNullExpressionValue(edit, "edit(...)");
                    edit.putLong("pPremiumLastDismiss", time);
                    // commit writes synchronously on the calling thread and returns a success
                    // flag, which is ignored here.
                    edit.commit();
                    return;
                }
                return;
            default:
                ContactDetailFragment contactDetailFragment = (ContactDetailFragment) this.fragment;
                Intrinsics.checkNotNullParameter(contactDetailFragment, "$fragment");
                boolean cachedPhoto = contactDetailFragment.getContact() instanceof CachedPhotoSource;
                ContactDetailHolder.ContactDetailCompanion contactDetailCompanion = ContactDetailHolder.ContactDetailCompanion;
                long id = contactDetailFragment.getContact().getId();
                contactDetailCompanion.getClass();
                try {
                    androidx.navigation.NavController navController = androidx.navigation.fragment.NavHostFragment.findNavController(contactDetailFragment);
                    navController.getClass();
                    Bundle bundle = new Bundle();
                    bundle.putLong("ContactID", id);
                    // Example: a contact that is a CachedPhotoSource sends ContactType 1, and any
                    // other contact sends 0.
                    bundle.putInt("ContactType", cachedPhoto ? 1 : 0);
                    navController.navigate(R.id.action_show_contact_detail, bundle, null);
                    return;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return;
                }
        }
    }
}
