/*
 * Opens the captured contact through ContactActions.openContact when the view is clicked. The
 * context and AvatarSource are fixed at construction, and the clicked view is ignored.
 */
package contactdetail;

import android.content.Context;
import android.view.View;

import app.avatar.AvatarSource;
import actions.ContactActions;

public final class ContactActionClickListener implements View.OnClickListener {
    public final Context context;
    public final AvatarSource contact;

    public ContactActionClickListener(Context context, AvatarSource source) {
        this.context = context;
        this.contact = source;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Context context = this.context;
        AvatarSource source = this.contact;
        // Each click on this listener acts on the same contact.
        ContactActions.openContact(context, source);
    }
}
