/*
 * Click on a dialer key: passes the value from DialerDialKey.getKey to the fragment's appendDigit.
 * Each key gets its own listener, bound to both the fragment and that key.
 */
package app.dialer.listener;

import android.view.View;

import com.welvono.fsci.view.main2.dialer.DialerFragment;
import com.welvono.fsci.view.view.dialer.DialerDialKey;

public final class DialKeyClickListener implements View.OnClickListener {

    public final DialerFragment fragment;
    public final DialerDialKey key;

    public DialKeyClickListener(DialerFragment fragment, DialerDialKey key) {
        this.fragment = fragment;
        this.key = key;
    }

    @Override
    public void onClick(View view) {
        DialerFragment f = fragment;

        DialerDialKey dialKey = key;

        f.appendDigit(dialKey.getKey());
    }
}
