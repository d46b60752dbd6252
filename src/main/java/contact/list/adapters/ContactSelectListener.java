/*
 * Binds one pager page's contact to a tap; the adapter's callback field is looked up each time the
 * view is clicked, so a callback assigned after the page was built still receives the event.
 */
package contact.list.adapters;

import android.view.View;

import app.avatar.ContactAvatar;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Pager item click. It passes the bound contact to the pager's onTertiaryAction and does nothing if
 * no listener is set.
 */
public final class ContactSelectListener implements View.OnClickListener {
    public final SuperFavoritesPagerAdapter adapter;
    /**
     * Fixed at construction, so each page needs its own listener to report its own contact.
     */
    public final ContactAvatar contact;

    public ContactSelectListener(SuperFavoritesPagerAdapter superFavoritesPagerAdapter, ContactAvatar contactAvatar) {
        this.adapter = superFavoritesPagerAdapter;
        this.contact = contactAvatar;
    }

    @Override
    public final void onClick(View view) {
        SuperFavoritesPagerAdapter pagerAdapter = adapter;
        Intrinsics.checkNotNullParameter(pagerAdapter, "this$0");
        ContactAvatar contactAvatar = contact;
        Intrinsics.checkNotNullParameter(contactAvatar, "$contact");
        Function1 listener = pagerAdapter.onTertiaryAction;
        // A null callback is skipped without error.
        if (listener != null) {
            listener.invoke(contactAvatar);
        }
    }
}
