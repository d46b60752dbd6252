package app.contacts.ui;

import android.view.View;

import app.calls.PhoneCall;

/**
 * Dials the call's number; a null number makes the click do nothing.
 */
public final class PhoneNumberClickListener implements View.OnClickListener {
    public final PhoneCall phoneCall;
    public final HistoryViewAdapter historyViewAdapter;

    public PhoneNumberClickListener(final PhoneCall phoneCall, final HistoryViewAdapter historyViewAdapter) {
        this.phoneCall = phoneCall;
        this.historyViewAdapter = historyViewAdapter;
    }

    @Override
    public final void onClick(final View view) {
        final PhoneCall phoneCall = this.phoneCall;
        final HistoryViewAdapter historyViewAdapter = this.historyViewAdapter;
        final String c = phoneCall.number;
        if (c != null) {
            historyViewAdapter.listener.dialNumber(c);
        }
    }
}
