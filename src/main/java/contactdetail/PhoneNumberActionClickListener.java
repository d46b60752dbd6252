/*
 * Places a call when the view is clicked by passing the captured context, the ContactAction's
 * callTarget and the AvatarSource to ContactActions.placeCall.
 */
package contactdetail;

import android.content.Context;
import android.view.View;

import app.avatar.AvatarSource;
import actions.ContactAction;
import actions.ContactActions;

public final class PhoneNumberActionClickListener implements View.OnClickListener {
    public final Context context;
    public final ContactAction phone;
    public final AvatarSource contact;

    public PhoneNumberActionClickListener(Context context, ContactAction contactAction, AvatarSource source) {
        this.context = context;
        this.phone = contactAction;
        this.contact = source;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Context context = this.context;
        ContactAction contactAction = this.phone;
        AvatarSource source = this.contact;
        // callTarget is read at click time rather than at construction, so its value at the moment
        // of the tap is what placeCall receives.
        ContactActions.placeCall(context, contactAction.callTarget, source);
    }
}
