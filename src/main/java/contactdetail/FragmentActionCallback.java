package contactdetail;

import android.content.Context;
import android.content.SharedPreferences;

import base.BaseFragment;
import com.welvono.fsci.view.main2.contact.detail.ContactDetailFragment;
import com.welvono.fsci.view.main2.settings.SettingsFragment;

import java.util.List;

/**
 * Serves two screens. variant fixes which fragment type is expected, and a mismatch fails at the
 * cast with ClassCastException.
 */
public final class FragmentActionCallback implements j9.l_2 {
    public final int variant;
    public final BaseFragment fragment;

    public FragmentActionCallback(BaseFragment fragment, int i) {
        this.variant = i;
        this.fragment = fragment;
    }

    @Override
    public final Object a(Object obj) {
        switch (this.variant) {
            case 0:
                ContactDetailFragment contactDetailFragment = (ContactDetailFragment) this.fragment;
                W3.d_2 alertDialogBuilder = (W3.d_2) obj;
                ContactDetailFragment.Companion companion = ContactDetailFragment.Companion;
                k9.l_2.f(contactDetailFragment, "this$0");
                k9.l_2.f(alertDialogBuilder, "it");
                Context context = contactDetailFragment.d0();
                SharedPreferences.Editor edit = context.getSharedPreferences(androidx.preference.e_2.c(context), 0).edit();
                k9.l_2.e(edit, "edit(...)");
                // Unprefixed key, so this turns the prompt off for all contacts, not just this
                // one.
                edit.putBoolean("pAskHDPic", false);
                edit.commit();
                contactDetailFragment.b0().finish();
                alertDialogBuilder.dismiss();
                return W8.y_2.a;
            // Every variant other than 0 ends here. The list argument is ignored and only n0 is
            // called.
            default:
                SettingsFragment settingsFragment = (SettingsFragment) this.fragment;
                List list = (List) obj;
                int i = SettingsFragment.defaultFlags;
                k9.l_2.f(settingsFragment, "this$0");
                settingsFragment.n0();
                return W8.y_2.a;
        }
    }
}
