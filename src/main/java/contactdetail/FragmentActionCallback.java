/*
 * One Function1 class serves two fragments, chosen by the variant given at construction. Variant 0
 * expects a ContactDetailFragment and a dialog: it writes false under the plain "pAskHDPic"
 * preference key, finishes the hosting activity and dismisses the dialog. Any other variant
 * expects a SettingsFragment and calls its startPostponedEnterTransition, ignoring the list it
 * receives.
 */
package contactdetail;

import android.content.Context;
import android.content.SharedPreferences;

import base.BaseFragment;
import com.welvono.fsci.view.main2.contact.detail.ContactDetailFragment;
import com.welvono.fsci.view.main2.settings.SettingsFragment;

import java.util.List;

public final class FragmentActionCallback implements kotlin.jvm.functions.Function1 {
    public final int variant;
    public final BaseFragment fragment;

    public FragmentActionCallback(BaseFragment fragment, int i) {
        this.variant = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // The fragment cast depends on variant, so pairing a variant with the wrong fragment type
        // fails with ClassCastException on the first call.
        switch (this.variant) {
            case 0:
                ContactDetailFragment contactDetailFragment = (ContactDetailFragment) this.fragment;
                com.afollestad.materialdialogs.MaterialDialog alertDialogBuilder = (com.afollestad.materialdialogs.MaterialDialog) obj;
                ContactDetailFragment.Companion companion = ContactDetailFragment.Companion;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(contactDetailFragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(alertDialogBuilder, "it");
                Context context = contactDetailFragment.requireContext();
                SharedPreferences.Editor edit = context.getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(context), 0).edit();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(edit, "edit(...)");
                // The key is written as is, not through prefixedKey as HdPicDialogConfirm does for
                // the same name.
                edit.putBoolean("pAskHDPic", false);
                edit.commit();
                contactDetailFragment.requireActivity().finish();
                alertDialogBuilder.dismiss();
                return kotlin.Unit.INSTANCE;
            default:
                SettingsFragment settingsFragment = (SettingsFragment) this.fragment;
                List list = (List) obj;
                int i = SettingsFragment.defaultFlags;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
                settingsFragment.startPostponedEnterTransition();
                return kotlin.Unit.INSTANCE;
        }
    }
}
