/*
 * Persists a contact's blocked flag each time the toggle changes: the new checked state is written
 * as a boolean under the contact's prefixed "blocked" key in the app's default shared preferences.
 */
package contactdetail;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import app.avatar.AvatarSource;

public final class BlockedToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final Context context;
    public final AvatarSource contact;

    public BlockedToggleListener(Context context, AvatarSource contact) {
        this.context = context;
        this.contact = contact;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        Context context = this.context;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "$context");
        AvatarSource contact = this.contact;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(contact, "$contact");
        // commit writes synchronously, so the value is stored before the callback returns; the
        // context captured at construction supplies the preferences file.
        SharedPreferences.Editor edit = context.getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(context), 0).edit();
        edit.putBoolean(contact.prefixedKey("blocked"), z);
        edit.commit();
    }
}
