/*
 * Adapts a contact menu action to the fragment: invoking it with a contact hands that contact to
 * the fragment's touchContact and returns Unit, as a Kotlin function type requires.
 */
package contact.list.adapters;

import app.avatar.AvatarSource;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import com.welvono.fsci.view.main2.contact.list.ContactListFragment;

public final class ContactDetailsAction implements Function1 {
    public final ContactListFragment fragment;

    public ContactDetailsAction(ContactListFragment contactListFragment) {
        this.fragment = contactListFragment;
    }

    @Override
    public final Object invoke(Object o) {
        // The argument must be an AvatarSource; anything else throws ClassCastException before the
        // fragment is reached.
        AvatarSource avatarSource = (AvatarSource) o;
        ContactListFragment listFragment = fragment;
        Intrinsics.checkNotNullParameter(listFragment, "this$0");
        Intrinsics.checkNotNullParameter(avatarSource, "contact");
        listFragment.touchContact(avatarSource);
        return Unit.INSTANCE;
    }
}
