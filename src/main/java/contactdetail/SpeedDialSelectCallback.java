package contactdetail;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.avatar.AvatarSource;
import app.contacts.cache.DialUtils;

/**
 * Saves the chosen slot for the contact, so the contact sits under at most one speed-dial key.
 */
public final class SpeedDialSelectCallback implements j9.q_2 {
    public final Context context;
    public final AvatarSource contact;
    public final ContactDetailAdapter.SettingsViewHolder viewHolder;

    public SpeedDialSelectCallback(Context context, AvatarSource contact, ContactDetailAdapter.SettingsViewHolder settingsViewHolder) {
        this.context = context;
        this.contact = contact;
        this.viewHolder = settingsViewHolder;
    }

    @Override
    public final Object e(Object obj, Object obj2, Object obj3) {
        return invoke((W3.d_2) obj, ((Integer) obj2).intValue(), (CharSequence) obj3);
    }

    public final W8.y_2 invoke(W3.d_2 alertDialogBuilder, int i, CharSequence charSequence) {
        k9.l_2.f(this.context, "$context");
        k9.l_2.f(this.contact, "$contact");
        k9.l_2.f(this.viewHolder, "$vh");
        k9.l_2.f(alertDialogBuilder, "<unused var>");
        k9.l_2.f(charSequence, "<unused var>");
        String msg = "selected = " + i;
        k9.l_2.f(msg, "msg");
        try {
            Log.i("FSCI", msg);
        } catch (Exception unused) {
        }
        long id = this.contact.getId();
        // Removes every key in slots 1 to 12 that holds this contact's id, so a reassignment moves
        // the contact rather than duplicating it.
        for (int i2 = 1; i2 < 13; i2++) {
            if (DialUtils.getSpeedDial(this.context, i2) == id) {
                String key = "pSpeedDial" + i2;
                k9.l_2.f(key, "key");
                SharedPreferences.Editor edit = this.context.getSharedPreferences(androidx.preference.e_2.c(this.context), 0).edit();
                k9.l_2.e(edit, "edit(...)");
                edit.remove(key);
                edit.commit();
            }
        }
        // Written after the removals. In the other order, a new key inside 1 to 12 would be
        // removed again by the loop.
        String key2 = "pSpeedDial" + i;
        k9.l_2.f(key2, "key");
        SharedPreferences.Editor edit2 = this.context.getSharedPreferences(androidx.preference.e_2.c(this.context), 0).edit();
        k9.l_2.e(edit2, "edit(...)");
        edit2.putLong(key2, id);
        edit2.commit();
        // The label is read back from preferences, not from the dialog text, so it shows what was
        // actually stored.
        this.viewHolder.assignSpeedDialView.setText(DialUtils.getSpeedDialLabel(this.context, DialUtils.findSpeedDialIndex(this.context, this.contact.getId())));
        return W8.y_2.a;
    }
}
