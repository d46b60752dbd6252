/*
 * Opens an SMS view for the stored ContactAction's phoneNumber when the view is clicked. It uses
 * an ACTION_VIEW intent on an sms URI and falls back to a long toast from a string resource when
 * launching fails.
 */
package contactdetail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import actions.ContactAction;

public final class SmsClickListener implements View.OnClickListener {
    public final Context context;
    public final ContactAction phone;

    public SmsClickListener(Context context, ContactAction contactAction) {
        this.context = context;
        this.phone = contactAction;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Context context = this.context;
        ContactAction contactAction = this.phone;
        String phoneNumber = contactAction.phoneNumber;
        try {
            // Uri.fromParts puts the number after the scheme, for example sms:5551234 for the
            // number 5551234.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.fromParts("sms", phoneNumber, null));
            context.startActivity(intent, null);
        } catch (Exception e) {
            // The value 1 is Toast.LENGTH_LONG. The catch also covers ActivityNotFoundException,
            // which is thrown when no installed app handles sms URIs.
            Toast.makeText(context, context.getString(2132017305), 1).show();
        }
    }
}
