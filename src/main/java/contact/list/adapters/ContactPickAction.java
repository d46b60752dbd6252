/*
 * Picking a contact opens the crop screen for it, carrying the contact's id, a kind flag and the
 * image reference that started the activity. That reference comes from the activity's intent: its
 * data by default, replaced by the stream extra when one is present. Nothing happens if the
 * fragment is no longer added.
 */
package contact.list.adapters;

import android.os.Bundle;

import app.avatar.AvatarSource;
import app.avatar.CachedPhotoSource;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import com.welvono.fsci.view.main2.contact.list.ContactListFragment;
import com.welvono.fsci.view.main2.contact.list.ContactListHolder;

public final class ContactPickAction implements Function1 {
    public final ContactListFragment fragment;

    public ContactPickAction(ContactListFragment contactListFragment) {
        this.fragment = contactListFragment;
    }

    @Override
    public final Object invoke(Object o) {
        AvatarSource avatarSource = (AvatarSource) o;
        ContactListFragment listFragment = fragment;
        Intrinsics.checkNotNullParameter(listFragment, "this$0");
        Intrinsics.checkNotNullParameter(avatarSource, "contact");
        // Navigation happens only while the screen is added.
        if (listFragment.isAdded()) {
            // Kind flag: 1 for a CachedPhotoSource, 0 for any other source.
            int contactType = avatarSource instanceof CachedPhotoSource ? 1 : 0;
            // With no intent data the string stays empty and is passed on as such.
            String data = listFragment.requireActivity().getIntent().getData() != null ? String.valueOf(listFragment.requireActivity().getIntent().getData())
                    : "";
            // A shared stream takes precedence over the intent data
            if (listFragment.requireActivity().getIntent().getExtras() != null) {
                Bundle extras = listFragment.requireActivity().getIntent().getExtras();
                Intrinsics.checkNotNull(extras);
                if (extras.getParcelable("android.intent.extra.STREAM") != null) {
                    Bundle streamExtras = listFragment.requireActivity().getIntent().getExtras();
                    Intrinsics.checkNotNull(streamExtras);
                    // Example: an intent carrying both data and a stream extra passes the stream's
                    // string form, not the data.
                    data = String.valueOf(streamExtras.getParcelable("android.intent.extra.STREAM"));
                }
            }
            long id = avatarSource.getId();
            // The last argument is always 0 from this action.
            listFragment.navigate(new ContactListHolder.ActionContactListToCrop(id, contactType, data, 0));
        }
        return Unit.INSTANCE;
    }
}
