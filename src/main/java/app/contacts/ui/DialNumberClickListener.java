/*
 * Click listener that asks the history adapter's fragment listener to dial a phone number captured
 * when the listener was made.
 */
package app.contacts.ui;

import android.view.View;

public final class DialNumberClickListener implements View.OnClickListener {
    public final HistoryViewAdapter historyViewAdapter;
    public final String phoneNumber;

    public DialNumberClickListener(final HistoryViewAdapter historyViewAdapter, final String phoneNumber) {
        this.historyViewAdapter = historyViewAdapter;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public final void onClick(final View view) {
        final HistoryViewAdapter historyViewAdapter = this.historyViewAdapter;
        final String phoneNumber = this.phoneNumber;
        // The number goes through without a null check, unlike PhoneNumberClickListener, which
        // skips null numbers.
        historyViewAdapter.listener.dialNumber(phoneNumber);
    }
}
