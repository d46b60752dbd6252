/*
 * On click, builds an edit intent for the fragment's contact through ContactCache.createEditIntent
 * and starts it from the fragment's context.
 */
package contactdetail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.contacts.cache.ContactCache;
import com.welvono.fsci.view.main2.contact.detail.ContactDetailFragment;

public final class HeaderClickListener implements View.OnClickListener {
    public final ContactDetailFragment fragment;

    public HeaderClickListener(ContactDetailFragment contactDetailFragment) {
        this.fragment = contactDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        ContactDetailFragment.Companion companion = ContactDetailFragment.Companion;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.fragment, "this$0");
        Context context = this.fragment.requireContext();
        Intent createEditIntent = ContactCache.createEditIntent(this.fragment.getContact());
        try {
            // Any exception from startActivity, such as no activity able to handle the intent, is
            // caught and reported in a long toast instead of crashing.
            context.startActivity(createEditIntent);
        } catch (Exception unused) {
            Toast.makeText(context, context.getString(2132017305), 1).show();
        }
    }
}
