/*
 * Long press that stops any key tone, then opens the voicemail: URI through ContactActions.openUri
 * with the fragment's context, passing the bound contact along. Returning true consumes the event,
 * and requireContext throws if the fragment is detached.
 */
package app.dialer.listener;

import android.content.Context;
import android.view.View;

import com.welvono.fsci.view.main2.dialer.DialerFragment;

import actions.ContactActions;
import app.avatar.AvatarSource;

public final class VoicemailLongClickListener implements View.OnLongClickListener {

    public final AvatarSource contact;
    public final DialerFragment fragment;

    public VoicemailLongClickListener(DialerFragment fragment, AvatarSource contact) {
        this.fragment = fragment;
        this.contact = contact;
    }

    @Override
    public boolean onLongClick(View view) {
        DialerFragment f = this.fragment;

        if (f.toneGenerator != null) f.toneGenerator.stopTone();

        Context context = f.requireContext();
        ContactActions.openUri(context, "voicemail:", this.contact);

        return true;
    }
}
