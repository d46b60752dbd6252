/*
 * Fills a themed dialog for the contact detail screen. It sets a title and a message built from a
 * string resource plus ContactCapabilities.describe for the contact. The positive button is wired
 * to HdPicDialogConfirm and the negative button to FragmentActionCallback variant 0.
 */
package contactdetail;

import android.content.Context;

import app.avatar.AvatarSource;
import com.welvono.fsci.view.main2.contact.detail.ContactDetailFragment;
import app.contacts.ContactCapabilities;

public final class ThemeChangeCallback implements kotlin.jvm.functions.Function1 {
    public final ContactDetailFragment fragment;

    public ThemeChangeCallback(ContactDetailFragment contactDetailFragment) {
        this.fragment = contactDetailFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        com.afollestad.materialdialogs.MaterialDialog alertDialogBuilder = (com.afollestad.materialdialogs.MaterialDialog) obj;
        ContactDetailFragment.Companion companion = ContactDetailFragment.Companion;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.fragment, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(alertDialogBuilder, "$this$showWithTheme");
        alertDialogBuilder.title(2132017814, null);
        Integer messageRes = 2132017817;
        AvatarSource contact = this.fragment.getContact();
        Context context = alertDialogBuilder.getContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        alertDialogBuilder.message(messageRes, ContactCapabilities.describe(context, contact), null);
        // noAutoDismiss keeps the dialog open when a button is pressed, which is why both button
        // callbacks call dismiss themselves.
        alertDialogBuilder.noAutoDismiss();
        alertDialogBuilder.positiveButton(2132017815, null, new HdPicDialogConfirm(this.fragment));
        // Both buttons write false for pAskHDPic and finish the activity; the positive one writes
        // the key through prefixedKey, the negative one unprefixed.
        alertDialogBuilder.negativeButton(2132017816, null, new FragmentActionCallback(this.fragment, 0));
        return kotlin.Unit.INSTANCE;
    }
}
