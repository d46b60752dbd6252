/*
 * Click listener that asks the history adapter's HistoryFragmentInterface to open the contact
 * given by the captured AvatarSource.
 */
package app.contacts.ui;

import android.view.View;

import app.avatar.AvatarSource;

public final class ContactClickListener implements View.OnClickListener {
    public final HistoryViewAdapter historyViewAdapter;
    public final AvatarSource source;

    public ContactClickListener(final HistoryViewAdapter historyViewAdapter, final AvatarSource source) {
        this.historyViewAdapter = historyViewAdapter;
        this.source = source;
    }

    @Override
    public final void onClick(final View view) {
        final HistoryViewAdapter historyViewAdapter = this.historyViewAdapter;
        final AvatarSource invoke = this.source;
        // The listener is read from the adapter on each click, so whichever listener the adapter
        // holds at that moment is the one called.
        final HistoryFragmentInterface listener = historyViewAdapter.listener;
        listener.openContact(invoke);
    }
}
