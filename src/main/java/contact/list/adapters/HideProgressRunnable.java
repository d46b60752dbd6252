/*
 * Runnable that hides the contact list's progress view, but only when the fragment's D() check
 * returns true.
 */
package contact.list.adapters;

import com.welvono.fsci.view.main2.contact.list.ContactListFragment;

import app.databinding.ContactListBinding;
import kotlin.jvm.internal.Intrinsics;

public final class HideProgressRunnable implements Runnable {
    public final ContactListFragment fragment;

    public HideProgressRunnable(ContactListFragment contactListFragment) {
        this.fragment = contactListFragment;
    }

    @Override
    public final void run() {
        ContactListFragment listFragment = fragment;
        Intrinsics.checkNotNullParameter(listFragment, "this$0");
        if (listFragment.D()) {
            ContactListBinding binding = listFragment.binding;
            // The binding must be set whenever D() is true; a null binding throws here.
            Intrinsics.checkNotNull(binding);
            // 8 is View.GONE, so the progress view also stops taking layout space.
            binding.progressView.setVisibility(8);
        }
    }
}
