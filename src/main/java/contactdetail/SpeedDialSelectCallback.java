/*
 * Stores a speed-dial slot choice for one contact in default shared preferences. Keys are
 * "pSpeedDial" plus the slot number, and each holds a contact id. invoke first removes every slot
 * already holding this contact, then writes the chosen slot. Finally it refreshes the row's label
 * from a fresh ContactCache lookup.
 */
package contactdetail;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.avatar.AvatarSource;
import app.contacts.cache.ContactCache;

public final class SpeedDialSelectCallback implements kotlin.jvm.functions.Function3 {
    public final Context context;
    public final AvatarSource contact;
    public final ContactDetailAdapter.SettingsViewHolder viewHolder;

    public SpeedDialSelectCallback(Context context, AvatarSource contact, ContactDetailAdapter.SettingsViewHolder settingsViewHolder) {
        this.context = context;
        this.contact = contact;
        this.viewHolder = settingsViewHolder;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        return invoke((com.afollestad.materialdialogs.MaterialDialog) obj, ((Integer) obj2).intValue(), (CharSequence) obj3);
    }

    /**
     * i is the chosen list position and is used directly as the slot number, e.g. i = 4 writes key
     * "pSpeedDial4"; the dialog and item text are not used.
     */
    public final kotlin.Unit invoke(com.afollestad.materialdialogs.MaterialDialog alertDialogBuilder, int i, CharSequence charSequence) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.context, "$context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.contact, "$contact");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.viewHolder, "$vh");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(alertDialogBuilder, "<unused var>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(charSequence, "<unused var>");
        String msg = "selected = " + i;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msg, "msg");
        try {
            Log.i("FSCI", msg);
        } catch (Exception unused) {
        }
        long id = this.contact.getId();
        // Removes every key in slots 0 to 12 that holds this contact's id, so a reassignment moves
        // the contact rather than duplicating it.
        for (int i2 = 0; i2 < 13; i2++) {
            // Each matching slot is removed with its own commit, so every removal is a separate
            // synchronous write.
            if (ContactCache.getSpeedDial(this.context, i2) == id) {
                String key = "pSpeedDial" + i2;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
                SharedPreferences.Editor edit = this.context.getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(this.context), 0).edit();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(edit, "edit(...)");
                edit.remove(key);
                edit.commit();
            }
        }
        // Written after the removals. In the other order, a new key inside 0 to 12 would be
        // removed again by the loop.
        String key2 = "pSpeedDial" + i;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key2, "key");
        SharedPreferences.Editor edit2 = this.context.getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(this.context), 0).edit();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(edit2, "edit(...)");
        // putLong replaces whatever id the key held, so a contact previously in this slot loses it
        // without further cleanup.
        edit2.putLong(key2, id);
        edit2.commit();
        // The label is derived by reading the saved state back through lookup rather than from i,
        // so it shows the slot stored for this contact.
        this.viewHolder.getAssignSpeedDialView().setText(ContactCache.format(this.context, ContactCache.lookup(this.context, this.contact.getId())));
        return kotlin.Unit.INSTANCE;
    }
}
