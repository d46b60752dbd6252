/*
 * Dialog button callback that writes false under the current contact's prefixedKey("pAskHDPic") in
 * default shared preferences, then finishes the hosting activity and dismisses the dialog it was
 * given. ThemeChangeCallback attaches it as the positive button.
 */
package contactdetail;

import android.content.Context;
import android.content.SharedPreferences;

import app.avatar.AvatarSource;
import com.welvono.fsci.view.main2.contact.detail.ContactDetailFragment;

public final class HdPicDialogConfirm implements kotlin.jvm.functions.Function1 {
    public final ContactDetailFragment fragment;

    public HdPicDialogConfirm(ContactDetailFragment contactDetailFragment) {
        this.fragment = contactDetailFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        com.afollestad.materialdialogs.MaterialDialog alertDialogBuilder = (com.afollestad.materialdialogs.MaterialDialog) obj;
        ContactDetailFragment.Companion companion = ContactDetailFragment.Companion;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.fragment, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(alertDialogBuilder, "it");
        Context context = this.fragment.requireContext();
        AvatarSource contactAvatar = this.fragment.getContact();
        SharedPreferences.Editor edit = context.getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(context), 0).edit();
        // Going through prefixedKey is the only difference from the negative button's
        // FragmentActionCallback variant 0, which writes the unprefixed key and then also finishes
        // the activity.
        edit.putBoolean(contactAvatar.prefixedKey("pAskHDPic"), false);
        edit.commit();
        this.fragment.requireActivity().finish();
        alertDialogBuilder.dismiss();
        return kotlin.Unit.INSTANCE;
    }
}
