/*
 * Menu action that asks ContactActions to create a home-screen shortcut for the given contact,
 * using the fragment's context.
 */
package contact.list.adapters;

import androidx.fragment.app.Fragment;

import app.actions.ContactActions;
import app.avatar.AvatarSource;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import com.welvono.fsci.view.main2.contact.list.ContactListFragment;

public final class ContactShortcutAction implements Function1 {
    public final ContactListFragment fragment;

    public ContactShortcutAction(ContactListFragment contactListFragment) {
        this.fragment = contactListFragment;
    }

    @Override
    public final Object invoke(Object o) {
        AvatarSource avatarSource = (AvatarSource) o;
        Fragment listFragment = fragment;
        Intrinsics.checkNotNullParameter(listFragment, "this$0");
        Intrinsics.checkNotNullParameter(avatarSource, "contact");
        // requireContext throws IllegalStateException if the fragment is detached; the cast above
        // throws for a non-AvatarSource argument.
        ContactActions.createShortcut(listFragment.requireContext(), avatarSource);
        return Unit.INSTANCE;
    }
}
