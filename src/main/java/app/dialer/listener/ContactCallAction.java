/*
 * Kotlin function callback that casts its argument to AvatarSource and calls that contact through
 * ContactActions.callContact, using the fragment's context. It returns Unit, and any other
 * argument type throws ClassCastException.
 */
package app.dialer.listener;

import android.content.Context;

import com.welvono.fsci.view.main2.dialer.DialerFragment;

import actions.ContactActions;
import app.avatar.AvatarSource;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ContactCallAction implements Function1 {

    public final DialerFragment fragment;

    public ContactCallAction(DialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object candidate) {
        AvatarSource contact = (AvatarSource) candidate;
        Context context = fragment.requireContext();
        ContactActions.callContact(context, contact);

        return Unit.INSTANCE;
    }
}
