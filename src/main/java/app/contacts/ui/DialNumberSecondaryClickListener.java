/*
 * Click listener that dials a captured phone number through the history adapter's fragment
 * listener.
 */
package app.contacts.ui;

import android.view.View;

public final class DialNumberSecondaryClickListener implements View.OnClickListener {
    public final HistoryViewAdapter historyViewAdapter;
    public final String phoneNumber;

    public DialNumberSecondaryClickListener(final HistoryViewAdapter historyViewAdapter, final String phoneNumber) {
        this.historyViewAdapter = historyViewAdapter;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public final void onClick(final View view) {
        final HistoryViewAdapter historyViewAdapter = this.historyViewAdapter;
        final String phoneNumber = this.phoneNumber;
        // Same effect as DialNumberClickListener: the stored number is passed on unchanged and
        // without a null check.
        historyViewAdapter.listener.dialNumber(phoneNumber);
    }
}
