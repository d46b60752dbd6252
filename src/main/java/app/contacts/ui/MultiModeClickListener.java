/*
 * Click listener whose two objects take different roles depending on mode. In mode 0 the first is
 * a PhoneCallHistory and the second a HistoryViewAdapter, and the click dials the call's number.
 * In any other mode the first is a SuperFavoritesPagerAdapter and the second a ContactAvatar,
 * which is handed to the primary action.
 */
package app.contacts.ui;

import android.view.View;

import app.avatar.ContactAvatar;
import com.welvono.fsci.model.history.PhoneCallHistory;
import contact.list.adapters.SuperFavoritesPagerAdapter;
import kotlin.jvm.functions.Function1;

public final class MultiModeClickListener implements View.OnClickListener {
    public final int mode;

    public final Object first;
    public final Object second;

    public MultiModeClickListener(final int mode, final Object first, final Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(final View view) {
        // The two objects swap roles between modes, so callers must pass them in the order the
        // chosen mode casts them.
        switch(this.mode) {
            default:
                final SuperFavoritesPagerAdapter pagerAdapter = (SuperFavoritesPagerAdapter) this.first;
                final ContactAvatar contact = (ContactAvatar) this.second;

                Function1 action = pagerAdapter.onPrimaryAction;
                if (action != null) {
                    action.invoke(contact);
                }
                break;

            case 0:
                final PhoneCallHistory phoneCall = (PhoneCallHistory) this.first;
                final HistoryViewAdapter historyViewAdapter = (HistoryViewAdapter) this.second;
                final String c = phoneCall.getPhoneNumber();
                // A call record without a number is skipped rather than dialed.
                if (c != null) {
                    historyViewAdapter.listener.dialNumber(c);
                }
                break;
        }
    }
}
