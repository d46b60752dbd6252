/*
 * Opens an SMS view for the captured ContactAction's phoneNumber when the view is clicked. It
 * sends an ACTION_VIEW intent with an sms URI and shows a long toast from a string resource if
 * starting the activity throws.
 */
package contactdetail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import actions.ContactAction;

public final class SmsAltClickListener implements View.OnClickListener {
    public final Context context;
    public final ContactAction phone;

    public SmsAltClickListener(Context context, ContactAction contactAction) {
        this.context = context;
        this.phone = contactAction;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Context context = this.context;
        ContactAction contactAction = this.phone;
        String phoneNumber = contactAction.phoneNumber;
        try {
            // Uri.fromParts makes the number the scheme-specific part, so the number 5551234 gives
            // sms:5551234.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.fromParts("sms", phoneNumber, null));
            context.startActivity(intent, null);
        } catch (Exception e) {
            // The value 1 is Toast.LENGTH_LONG. Catching Exception also covers
            // ActivityNotFoundException, which is thrown when no app handles the sms URI.
            Toast.makeText(context, context.getString(2132017305), 1).show();
        }
    }
}
