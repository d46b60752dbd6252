package app.contacts.ui;

import android.view.View;

import app.calls.PhoneCall;

/**
 * Calls the number of the call record bound to this row.
 */
public final class CallPhoneClickListener implements View.OnClickListener {

    public final HistoryViewAdapter historyViewAdapter;
    public final PhoneCall phoneCall;

    public CallPhoneClickListener(final PhoneCall phoneCall, final HistoryViewAdapter historyViewAdapter) {
        this.historyViewAdapter = historyViewAdapter;
        this.phoneCall = phoneCall;
    }

    @Override
    public final void onClick(final View view) {
        final HistoryViewAdapter historyViewAdapter = this.historyViewAdapter;
        final PhoneCall phoneCall = this.phoneCall;
        // Unlike PhoneNumberClickListener, this passes the number through even when null.
        historyViewAdapter.callNumber(phoneCall.number);
    }
}
