package contactdetail;

import android.content.Context;
import android.content.SharedPreferences;

import app.avatar.AvatarSource;
import com.welvono.fsci.view.main2.contact.detail.ContactDetailFragment;

/**
 * Clears the per-contact "pAskHDPic" flag, then finishes the host activity and dismisses the
 * dialog.
 */
public final class HdPicDialogConfirm implements j9.l_2 {
    public final ContactDetailFragment fragment;

    public HdPicDialogConfirm(ContactDetailFragment contactDetailFragment) {
        this.fragment = contactDetailFragment;
    }

    @Override
    public final Object a(Object obj) {
        W3.d_2 alertDialogBuilder = (W3.d_2) obj;
        ContactDetailFragment.Companion companion = ContactDetailFragment.Companion;
        k9.l_2.f(this.fragment, "this$0");
        k9.l_2.f(alertDialogBuilder, "it");
        Context context = this.fragment.d0();
        AvatarSource contactAvatar = this.fragment.getContact();
        SharedPreferences.Editor edit = context.getSharedPreferences(androidx.preference.e_2.c(context), 0).edit();
        // prefixedKey limits the flag to this contact. Variant 0 of FragmentActionCallback writes
        // the same name unprefixed instead.
        edit.putBoolean(contactAvatar.prefixedKey("pAskHDPic"), false);
        edit.commit();
        this.fragment.b0().finish();
        alertDialogBuilder.dismiss();
        return W8.y_2.a;
    }
}
