/*
 * Relays a contact to the list adapter's onItemSecondaryAction callback and returns Unit, linking
 * a nested source's tertiary event to the adapter's secondary-action consumer.
 */
package contact.list.adapters;

import app.avatar.ContactAvatar;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ForwardToTertiaryHandler implements Function1 {
    public final MainListAdapter adapter;

    public ForwardToTertiaryHandler(MainListAdapter mainListAdapter) {
        this.adapter = mainListAdapter;
    }

    @Override
    public final Object invoke(Object o) {
        // A non-ContactAvatar argument throws ClassCastException; a null callback below drops the
        // event.
        ContactAvatar contactAvatar = (ContactAvatar) o;
        MainListAdapter mainListAdapter = adapter;
        Intrinsics.checkNotNullParameter(mainListAdapter, "this$0");
        Intrinsics.checkNotNullParameter(contactAvatar, "contact");
        Function1 listener = mainListAdapter.onItemSecondaryAction;
        if (listener != null) {
            listener.invoke(contactAvatar);
        }
        return Unit.INSTANCE;
    }
}
