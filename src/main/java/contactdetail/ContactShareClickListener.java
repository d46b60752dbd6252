/*
 * Shares the captured contact through ContactActions.shareContact when the view is clicked. The
 * context and AvatarSource are fixed at construction, and the clicked view is ignored.
 */
package contactdetail;

import android.content.Context;
import android.view.View;

import app.avatar.AvatarSource;
import actions.ContactActions;

public final class ContactShareClickListener implements View.OnClickListener {
    public final Context context;
    public final AvatarSource contact;

    public ContactShareClickListener(Context context, AvatarSource source) {
        this.context = context;
        this.contact = source;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Context context = this.context;
        AvatarSource source = this.contact;
        // Each click on this listener shares the same contact.
        ContactActions.shareContact(context, source);
    }
}
