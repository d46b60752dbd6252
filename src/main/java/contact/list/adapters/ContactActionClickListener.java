/*
 * Turns a tap on a list row into the adapter's item-click callback, passing the contact the row
 * was bound with. The callback is read from the adapter on every tap, so one set or replaced after
 * binding is still used, and a null callback makes the tap a no-op.
 */
package contact.list.adapters;

import android.view.View;

import app.avatar.AvatarSource;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ContactActionClickListener implements View.OnClickListener {
    public final MainListAdapter adapter;
    public final AvatarSource contact;

    public ContactActionClickListener(MainListAdapter mainListAdapter, AvatarSource avatarSource) {
        this.adapter = mainListAdapter;
        this.contact = avatarSource;
    }

    @Override
    public final void onClick(View view) {
        MainListAdapter mainListAdapter = adapter;
        Intrinsics.checkNotNullParameter(mainListAdapter, "this$0");
        AvatarSource avatarSource = contact;
        Intrinsics.checkNotNullParameter(avatarSource, "$contact");
        Function1 listener = mainListAdapter.onItemClick;
        if (listener != null) {
            listener.invoke(avatarSource);
        }
    }
}
