/*
 * Menu action that, when invoked with a contact, passes it to the fragment's touchContact and
 * returns Unit.
 */
package contact.list.adapters;

import app.avatar.AvatarSource;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import com.welvono.fsci.view.main2.contact.list.ContactListFragment;

public final class ContactEditAction implements Function1 {
    public final ContactListFragment fragment;

    public ContactEditAction(ContactListFragment contactListFragment) {
        this.fragment = contactListFragment;
    }

    @Override
    public final Object invoke(Object o) {
        // A non-AvatarSource argument fails the cast with ClassCastException; a null one fails the
        // check two lines below.
        AvatarSource avatarSource = (AvatarSource) o;
        ContactListFragment listFragment = fragment;
        Intrinsics.checkNotNullParameter(listFragment, "this$0");
        Intrinsics.checkNotNullParameter(avatarSource, "contact");
        listFragment.touchContact(avatarSource);
        return Unit.INSTANCE;
    }
}
