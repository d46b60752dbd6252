/*
 * Handles a click on a call button. After calling CallContext.minimize, it opens either the edit
 * screen from ContactCache for a known contact or an insert-contact screen with the call's phone
 * number.
 */
package app.welnevan;

import app.avatar.ContactAvatar;
import app.avatar.MiniContactMap;
import app.contacts.cache.ContactCache;
import app.incall.CallContext;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class AddContactClickListener implements View.OnClickListener {
    public final /* synthetic */ CallNumberButton owner;

    public /* synthetic */ AddContactClickListener(CallNumberButton callNumberButton) {
        this.owner = callNumberButton;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CallNumberButton button = this.owner;
        CallContext callContext = button.getCallContext();
        Context context = button.getContext();
        CallContext.minimize(callContext, context);
        // Nothing opens once callContext.closed is true; this check comes after minimize has run.
        if (callContext.closed) {
            return;
        }
        // A ContactAvatar contact gets its intent from ContactCache.createEditIntent. Any other
        // contact, including null, falls through to the insert intent.
        if (callContext.getContact() instanceof ContactAvatar) {
            MiniContactMap miniContactMap = ContactCache.cachedMiniContactMap;
            Intent createEditIntent = ContactCache.createEditIntent(callContext.getContact());
            createEditIntent.addFlags(268435456);
            context.startActivity(createEditIntent);
            return;
        }
        Intent intent = new Intent("android.intent.action.INSERT");
        intent.setType("vnd.android.cursor.dir/contact");
        // The number is put in the "phone" extra so the insert form starts with it.
        intent.putExtra("phone", callContext.phoneNumber);
        intent.addFlags(268435456);
        context.startActivity(intent);
    }
}
