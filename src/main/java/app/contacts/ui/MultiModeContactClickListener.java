/*
 * Click listener that mirrors AltMultiModeContactClickListener but uses the primary action outside
 * mode 0. In mode 0 the click opens the contact through the HistoryViewAdapter's listener.
 * Otherwise the first object is a SuperFavoritesPagerAdapter, and the contact goes to its
 * onPrimaryAction.
 */
package app.contacts.ui;

import android.view.View;

import app.avatar.AvatarSource;
import app.avatar.ContactAvatar;
import contact.list.adapters.SuperFavoritesPagerAdapter;
import kotlin.jvm.functions.Function1;

public final class MultiModeContactClickListener implements View.OnClickListener {
    public final int mode;

    /**
     * The field's name fits only mode 0; in other modes it holds the pager adapter.
     */
    public final Object historyViewAdapter;
    public final AvatarSource source;

    public MultiModeContactClickListener(final Object historyViewAdapter, final AvatarSource source, final int mode) {
        this.mode = mode;
        this.historyViewAdapter = historyViewAdapter;
        this.source = source;
    }

    @Override
    public final void onClick(final View view) {
        switch(this.mode){
            case 0:
                final HistoryViewAdapter historyViewAdapter = (HistoryViewAdapter) this.historyViewAdapter;
                final AvatarSource history = this.source;
                final HistoryFragmentInterface listener = historyViewAdapter.listener;
                listener.openContact(history);
                break;
            default: {
                final SuperFavoritesPagerAdapter pagerAdapter = (SuperFavoritesPagerAdapter) this.historyViewAdapter;
                final ContactAvatar contact = (ContactAvatar) this.source;
                Function1 action = pagerAdapter.onPrimaryAction;
                // With no primary action set, the click has no effect.
                if (action != null) {
                    action.invoke(contact);
                }

                break;
            }
        }
    }
}
