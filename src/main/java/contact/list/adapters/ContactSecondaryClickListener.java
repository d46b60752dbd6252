/*
 * Forwards a tap on a row's second clickable area to the adapter's onItemClick callback, the same
 * callback the main row tap uses, with the contact fixed when the listener was built. A null
 * callback makes the tap do nothing.
 */
package contact.list.adapters;

import android.view.View;

import app.avatar.AvatarSource;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ContactSecondaryClickListener implements View.OnClickListener {
    public final MainListAdapter adapter;
    public final AvatarSource contact;

    public ContactSecondaryClickListener(MainListAdapter mainListAdapter, AvatarSource avatarSource) {
        this.adapter = mainListAdapter;
        this.contact = avatarSource;
    }

    @Override
    public final void onClick(View view) {
        MainListAdapter mainListAdapter = adapter;
        Intrinsics.checkNotNullParameter(mainListAdapter, "this$0");
        AvatarSource avatarSource = contact;
        Intrinsics.checkNotNullParameter(avatarSource, "$contact");
        // Read at click time, so the current callback is used rather than the one present at
        // binding.
        Function1 listener = mainListAdapter.onItemClick;
        if (listener != null) {
            listener.invoke(avatarSource);
        }
    }
}
