/*
 * Long press on a contact: stops any key tone still sounding, then dials the contact bound at
 * construction through ContactActions, using the fragment's context. Returning true consumes the
 * long press so no click follows.
 */
package app.dialer.listener;

import android.view.View;

import com.welvono.fsci.view.main2.dialer.DialerFragment;

import actions.ContactActions;
import app.avatar.AvatarSource;

public final class ContactLongClickListener implements View.OnLongClickListener {

    public final AvatarSource contact;
    public final DialerFragment fragment;

    public ContactLongClickListener(DialerFragment fragment, AvatarSource contact) {
        this.fragment = fragment;
        this.contact = contact;
    }

    @Override
    public boolean onLongClick(View view) {
        DialerFragment f = this.fragment;

        if (f.toneGenerator != null) f.toneGenerator.stopTone();
        ContactActions.dialContact(f.requireContext(), this.contact);

        return true;
    }
}
