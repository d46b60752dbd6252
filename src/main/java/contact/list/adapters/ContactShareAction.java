/*
 * Menu action that shares the given contact through ContactActions, using the fragment's context,
 * and returns Unit.
 */
package contact.list.adapters;

import androidx.fragment.app.Fragment;

import app.actions.ContactActions;
import app.avatar.AvatarSource;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import com.welvono.fsci.view.main2.contact.list.ContactListFragment;

public final class ContactShareAction implements Function1 {
    public final ContactListFragment fragment;

    public ContactShareAction(ContactListFragment contactListFragment) {
        this.fragment = contactListFragment;
    }

    @Override
    public final Object invoke(Object o) {
        AvatarSource avatarSource = (AvatarSource) o;
        Fragment listFragment = fragment;
        Intrinsics.checkNotNullParameter(listFragment, "this$0");
        Intrinsics.checkNotNullParameter(avatarSource, "contact");
        // requireContext throws IllegalStateException when the fragment is detached, so the action
        // must run while it is attached.
        ContactActions.share(listFragment.requireContext(), avatarSource);
        return Unit.INSTANCE;
    }
}
