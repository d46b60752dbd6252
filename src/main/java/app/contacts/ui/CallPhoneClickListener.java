/*
 * Click listener that passes a call record's phone number to the history adapter's insertContact.
 */
package app.contacts.ui;

import android.view.View;

import com.welvono.fsci.model.history.PhoneCallHistory;

public final class CallPhoneClickListener implements View.OnClickListener {

    public final HistoryViewAdapter historyViewAdapter;
    public final PhoneCallHistory phoneCall;

    public CallPhoneClickListener(final PhoneCallHistory phoneCall, final HistoryViewAdapter historyViewAdapter) {
        this.historyViewAdapter = historyViewAdapter;
        this.phoneCall = phoneCall;
    }

    @Override
    public final void onClick(final View view) {
        final HistoryViewAdapter historyViewAdapter = this.historyViewAdapter;
        final PhoneCallHistory phoneCall = this.phoneCall;
        // The number is read from the call record when the click happens, not at construction, so
        // any change to the record before the click is seen here.
        historyViewAdapter.insertContact(phoneCall.getPhoneNumber());
    }
}
