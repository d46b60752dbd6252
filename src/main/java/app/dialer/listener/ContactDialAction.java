/*
 * Kotlin function callback that casts its argument to AvatarSource and passes it to
 * ContactActions.dialContact, where ContactCallAction uses callContact. It returns Unit, and the
 * fragment must be attached because requireContext throws otherwise.
 */
package app.dialer.listener;

import android.content.Context;

import com.welvono.fsci.view.main2.dialer.DialerFragment;

import actions.ContactActions;
import app.avatar.AvatarSource;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ContactDialAction implements Function1 {

    public final DialerFragment fragment;

    public ContactDialAction(DialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object candidate) {
        AvatarSource contact = (AvatarSource) candidate;

        Context context = fragment.requireContext();
        ContactActions.dialContact(context, contact);

        return Unit.INSTANCE;
    }
}
