/*
 * Click listener that hands a fixed phone number, captured when the listener is built, to the
 * history adapter's insertContact.
 */
package app.contacts.ui;

import android.view.View;

public final class CallNumberClickListener implements View.OnClickListener {
    public final HistoryViewAdapter historyViewAdapter;
    public final String phoneNumber;

    public CallNumberClickListener(final HistoryViewAdapter historyViewAdapter, final String phoneNumber) {
        this.historyViewAdapter = historyViewAdapter;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public final void onClick(final View view) {
        final HistoryViewAdapter historyViewAdapter = this.historyViewAdapter;
        final String phoneNumber = this.phoneNumber;
        // The number is passed exactly as captured, with no null check, so insertContact receives
        // whatever the constructor was given.
        historyViewAdapter.insertContact(phoneNumber);
    }
}
