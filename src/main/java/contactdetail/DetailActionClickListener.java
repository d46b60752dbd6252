/*
 * Starts a contact preview when the view is clicked by passing the stored context, AvatarSource
 * and ContactDetailFragment to the static PreviewImageLoader.startPreview. All values are set once
 * in the constructor.
 */
package contactdetail;

import android.content.Context;
import android.view.View;

import com.welvono.fsci.view.main2.contact.detail.ContactDetailFragment;

import app.avatar.AvatarSource;

public final class DetailActionClickListener implements View.OnClickListener {
    public final PreviewImageLoader owner;
    public final Context context;
    public final AvatarSource contact;
    /**
     * The detail fragment is handed to startPreview together with the context and contact.
     */
    public final ContactDetailFragment fragment;

    public DetailActionClickListener(PreviewImageLoader slideshowActions, Context context, AvatarSource source, ContactDetailFragment contactDetailFragment) {
        this.owner = slideshowActions;
        this.context = context;
        this.contact = source;
        this.fragment = contactDetailFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The clicked view plays no part, so repeated clicks preview the same contact through the
        // same fragment.
        Context context = this.context;
        AvatarSource source = this.contact;
        ContactDetailFragment contactDetailFragment = this.fragment;
        PreviewImageLoader.startPreview(context, source, contactDetailFragment);
    }
}
