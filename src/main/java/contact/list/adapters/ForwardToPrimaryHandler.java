/*
 * Relays a contact from a nested source to the list adapter's onItemClick callback and returns
 * Unit. The argument must be a ContactAvatar or the cast throws ClassCastException.
 */
package contact.list.adapters;

import app.avatar.ContactAvatar;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ForwardToPrimaryHandler implements Function1 {
    public final MainListAdapter adapter;

    public ForwardToPrimaryHandler(MainListAdapter mainListAdapter) {
        this.adapter = mainListAdapter;
    }

    @Override
    public final Object invoke(Object o) {
        ContactAvatar contactAvatar = (ContactAvatar) o;
        MainListAdapter mainListAdapter = adapter;
        Intrinsics.checkNotNullParameter(mainListAdapter, "this$0");
        Intrinsics.checkNotNullParameter(contactAvatar, "contact");
        // Read on each call; a null callback drops the event silently.
        Function1 listener = mainListAdapter.onItemClick;
        if (listener != null) {
            listener.invoke(contactAvatar);
        }
        return Unit.INSTANCE;
    }
}
