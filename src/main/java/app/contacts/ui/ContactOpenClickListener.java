/*
 * Click listener that opens the captured AvatarSource through the history adapter's fragment
 * listener, with the same effect as ContactClickListener.
 */
package app.contacts.ui;

import android.view.View;

import app.avatar.AvatarSource;

public final class ContactOpenClickListener implements View.OnClickListener {
    public final HistoryViewAdapter historyViewAdapter;
    public final AvatarSource source;

    public ContactOpenClickListener(final HistoryViewAdapter historyViewAdapter, final AvatarSource source) {
        this.historyViewAdapter = historyViewAdapter;
        this.source = source;
    }

    @Override
    public final void onClick(final View view) {
        final HistoryViewAdapter historyViewAdapter = this.historyViewAdapter;
        final AvatarSource source = this.source;
        final HistoryFragmentInterface listener = historyViewAdapter.listener;
        // No null check is made, so the adapter's listener must be set before any click reaches
        // this view.
        listener.openContact(source);
    }
}
