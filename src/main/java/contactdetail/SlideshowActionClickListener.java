/*
 * Starts a contact preview when the view is clicked by passing the captured context, AvatarSource
 * and ContactSlideshowFragment to the static PreviewImageLoader.startPreview. It is the slideshow
 * screen's counterpart of the detail-screen listeners.
 */
package contactdetail;

import android.content.Context;
import android.view.View;

import com.welvono.fsci.view.main.contact.slideshow.ContactSlideshowFragment;

import app.avatar.AvatarSource;

public final class SlideshowActionClickListener implements View.OnClickListener {
    public final PreviewImageLoader owner;
    public final Context context;
    public final AvatarSource contact;
    /**
     * The slideshow fragment is what startPreview receives here, in place of a detail fragment.
     */
    public final ContactSlideshowFragment fragment;

    public SlideshowActionClickListener(PreviewImageLoader slideshowActions, Context context, AvatarSource source, ContactSlideshowFragment contactSlideshowFragment) {
        this.owner = slideshowActions;
        this.context = context;
        this.contact = source;
        this.fragment = contactSlideshowFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The clicked view is ignored, so each click previews the same contact through the same
        // slideshow fragment.
        Context context = this.context;
        AvatarSource source = this.contact;
        ContactSlideshowFragment contactSlideshowFragment = this.fragment;
        PreviewImageLoader.startPreview(context, source, contactSlideshowFragment);
    }
}
