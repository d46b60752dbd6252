/*
 * Click listener that dials the phone number of a captured call record through the history
 * adapter's fragment listener.
 */
package app.contacts.ui;

import android.view.View;

import com.welvono.fsci.model.history.PhoneCallHistory;

public final class PhoneNumberClickListener implements View.OnClickListener {
    public final PhoneCallHistory phoneCall;
    public final HistoryViewAdapter historyViewAdapter;

    public PhoneNumberClickListener(final PhoneCallHistory phoneCall, final HistoryViewAdapter historyViewAdapter) {
        this.phoneCall = phoneCall;
        this.historyViewAdapter = historyViewAdapter;
    }

    @Override
    public final void onClick(final View view) {
        final PhoneCallHistory phoneCall = this.phoneCall;
        final HistoryViewAdapter historyViewAdapter = this.historyViewAdapter;
        // The number is read when the click happens; when it is null nothing is dialed, so a
        // record without a number makes this click do nothing.
        final String c = phoneCall.getPhoneNumber();
        if (c != null) {
            historyViewAdapter.listener.dialNumber(c);
        }
    }
}
