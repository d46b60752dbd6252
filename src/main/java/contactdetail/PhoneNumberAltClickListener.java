/*
 * Calls the contact when the view is clicked by handing the stored context, the ContactAction's
 * callTarget and the AvatarSource to ContactActions.placeCall.
 */
package contactdetail;

import android.content.Context;
import android.view.View;

import app.avatar.AvatarSource;
import actions.ContactAction;
import actions.ContactActions;

public final class PhoneNumberAltClickListener implements View.OnClickListener {
    public final Context context;
    public final ContactAction phone;
    public final AvatarSource contact;

    public PhoneNumberAltClickListener(Context context, ContactAction contactAction, AvatarSource source) {
        this.context = context;
        this.phone = contactAction;
        this.contact = source;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Context context = this.context;
        ContactAction contactAction = this.phone;
        AvatarSource source = this.contact;
        // callTarget is read on each click, not cached at construction, so placeCall gets the
        // field's current value.
        ContactActions.placeCall(context, contactAction.callTarget, source);
    }
}
