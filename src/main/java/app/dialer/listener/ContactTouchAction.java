/*
 * Kotlin callback run when a contact is touched. It logs the contact's display name under the FSCI
 * tag, then sends the dialer fragment to the contact detail destination with the contact's id and
 * a type flag.
 */
package app.dialer.listener;

import android.util.Log;

import com.welvono.fsci.view.main2.dialer.DialerFragment;

import app.avatar.AvatarSource;
import app.avatar.CachedPhotoSource;
import app.contacts.ContactCapabilities;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ContactTouchAction implements Function1 {

    public final DialerFragment fragment;

    public ContactTouchAction(DialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object candidate) {
        AvatarSource contact = (AvatarSource) candidate;
        DialerFragment f = this.fragment;

        String msg = "touchContact " + ContactCapabilities.getDisplayName(f.requireContext(), contact);

        // A failure while logging is swallowed, so navigation still happens.
        try {
            Log.i("FSCI", msg);
        } catch (Exception ignored) {}

        // The event records whether the contact is a CachedPhotoSource (contact type 1).
        boolean cached = contact instanceof CachedPhotoSource;
        DialerActions.ActionDialerToContactDetail event = new DialerActions.ActionDialerToContactDetail(
                contact.getId(),
                cached ? 1 : 0
        );
        // The fragment performs the navigation, so it has to be attached; requireContext above
        // would already have thrown if it were not.
        f.navigate(event);

        return Unit.INSTANCE;
    }
}
