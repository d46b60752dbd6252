/*
 * On click, builds labels for twelve speed-dial slots and opens a themed dialog whose list is set
 * up by SpeedDialChoiceCallback for the same contact and settings row.
 */
package contactdetail;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import app.avatar.AvatarSource;
import app.contacts.cache.ContactCache;
import com.welvono.fsci.view.theming.DialogThemerKt;

public final class SpeedDialClickListener implements View.OnClickListener {
    public final Context context;
    public final AvatarSource contact;
    public final ContactDetailAdapter.SettingsViewHolder viewHolder;

    public SpeedDialClickListener(Context context, AvatarSource contact, ContactDetailAdapter.SettingsViewHolder settingsViewHolder) {
        this.context = context;
        this.contact = contact;
        this.viewHolder = settingsViewHolder;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.context;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "$context");
        AvatarSource contact = this.contact;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(contact, "$contact");
        ContactDetailAdapter.SettingsViewHolder viewHolder = this.viewHolder;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewHolder, "$vh");
        ArrayList list = new ArrayList<>();
        // Slots 0 to 11 are labelled through ContactCache.format, so each list position equals its
        // slot number.
        for (int i = 0; i < 12; i++) {
            list.add(ContactCache.format(context, i));
        }
        // This lookup only feeds the log line; SpeedDialChoiceCallback performs its own lookup
        // when it sets up the dialog.
        String msg = "initialSelection = " + ContactCache.lookup(context, contact.getId());
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msg, "msg");
        try {
            Log.i("FSCI", msg);
        } catch (Exception unused) {
        }
        // A new dialog with the default behavior is created on each click, and the choice callback
        // is given the same context, contact and row.
        DialogThemerKt.showThemedDialog(new com.afollestad.materialdialogs.MaterialDialog(context, com.afollestad.materialdialogs.MaterialDialog.getDEFAULT_BEHAVIOR()), new SpeedDialChoiceCallback(list, context, contact, viewHolder));
    }
}
