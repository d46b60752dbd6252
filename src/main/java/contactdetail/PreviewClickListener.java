/*
 * Opens PreviewActivity for the captured contact when the view is clicked. It puts the contact's
 * id and photo count into the intent extras and launches the activity for a result from the
 * fragment's host activity.
 */
package contactdetail;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welvono.fsci.view.main.PreviewActivity;
import com.welvono.fsci.view.main2.contact.detail.ContactDetailFragment;

import app.avatar.AvatarSource;
import base.BaseFragment;

public final class PreviewClickListener implements View.OnClickListener {
    public final Context context;
    public final AvatarSource contact;
    public final ContactDetailFragment fragment;

    public PreviewClickListener(Context context, AvatarSource source, ContactDetailFragment fragment) {
        this.context = context;
        this.contact = source;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Context context = this.context;
        AvatarSource source = this.contact;
        BaseFragment baseFragment = this.fragment;

        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra("EXTRA_CONTACT_ID", source.getId());
        // The photo count is stored under the EXTRA_CONTACT_TYPE key, so a reader of that extra
        // receives getPhotoCount's value.
        intent.putExtra("EXTRA_CONTACT_TYPE", source.getPhotoCount());

        // The activity, not the fragment, starts the intent, so the result comes back to the host
        // activity with request code 23557. requireActivity throws IllegalStateException if the
        // fragment is detached.
        baseFragment.requireActivity().startActivityForResult(intent, 23557);
    }
}
