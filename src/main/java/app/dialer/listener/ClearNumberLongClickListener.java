/*
 * Long press on the clear key: stops any key tone that is playing, empties the dialed number and
 * refilters contacts against the empty text. Returning true consumes the event, so no click
 * follows.
 */
package app.dialer.listener;

import android.view.View;

import com.welvono.fsci.view.main2.dialer.DialerFragment;

import G7.HeaderListBinding;

public final class ClearNumberLongClickListener implements View.OnLongClickListener {

    public final DialerFragment fragment;

    public ClearNumberLongClickListener(DialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View view) {
        DialerFragment f = fragment;

        if (f.toneGenerator != null) f.toneGenerator.stopTone();

        HeaderListBinding binding2 = f.binding;
        binding2.header.numberView.setText("");

        f.filterContacts();
        return true;
    }
}
