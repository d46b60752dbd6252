package contactdetail;

import android.content.Context;

import app.avatar.AvatarSource;
import com.welvono.fsci.view.main2.contact.detail.ContactDetailFragment;
import contactinfo.ContactCapabilities;

/**
 * Builds a dialog with a title, a message filled with the contact's capability description, and
 * two buttons.
 */
public final class ThemeChangeCallback implements j9.l_2 {
    public final ContactDetailFragment fragment;

    public ThemeChangeCallback(ContactDetailFragment contactDetailFragment) {
        this.fragment = contactDetailFragment;
    }

    @Override
    public final Object a(Object obj) {
        W3.d_2 alertDialogBuilder = (W3.d_2) obj;
        ContactDetailFragment.Companion companion = ContactDetailFragment.Companion;
        k9.l_2.f(this.fragment, "this$0");
        k9.l_2.f(alertDialogBuilder, "$this$showWithTheme");
        W3.d_2.g(alertDialogBuilder, 2132017814, null, 2);
        Integer messageRes = 2132017817;
        AvatarSource contact = this.fragment.getContact();
        Context context = alertDialogBuilder.getContext();
        k9.l_2.e(context, "getContext(...)");
        // The description is built with the dialog's own context.
        W3.d_2.d(alertDialogBuilder, messageRes, ContactCapabilities.describe(context, contact), 4);
        alertDialogBuilder.a();
        // Positive clears a per-contact flag through HdPicDialogConfirm. Negative clears the
        // global one through FragmentActionCallback variant 0. Both finish the activity.
        W3.d_2.f(alertDialogBuilder, 2132017815, new HdPicDialogConfirm(this.fragment), 2);
        W3.d_2.e(alertDialogBuilder, 2132017816, new FragmentActionCallback(this.fragment, 0));
        return W8.y_2.a;
    }
}
