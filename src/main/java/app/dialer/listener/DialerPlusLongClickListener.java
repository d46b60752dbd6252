/*
 * Long press that appends a plus sign to the dialed number, then stops the key tone if there is
 * one. Returning true consumes the event.
 */
package app.dialer.listener;

import android.view.View;

import com.welvono.fsci.view.main2.dialer.DialerFragment;

public final class DialerPlusLongClickListener implements View.OnLongClickListener {
    public final DialerFragment fragment;

    public DialerPlusLongClickListener(DialerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View view) {
        DialerFragment f = fragment;
        f.appendDigit("+");
        if (f.toneGenerator != null) f.toneGenerator.stopTone();

        return true;
    }
}
