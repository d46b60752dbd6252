package contactdetail;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.avatar.AvatarSource;
import app.contacts.cache.DialUtils;

/**
 * Fills the themed dialog with a single-choice list of speed-dial labels, preselecting the
 * contact's current slot.
 */
public final class SpeedDialChoiceCallback implements j9.l_2 {
    public final List choices;
    public final Context context;
    public final AvatarSource contact;
    public final ContactDetailAdapter.SettingsViewHolder viewHolder;

    public SpeedDialChoiceCallback(ArrayList arrayList, Context context, AvatarSource contact, ContactDetailAdapter.SettingsViewHolder settingsViewHolder) {
        this.choices = arrayList;
        this.context = context;
        this.contact = contact;
        this.viewHolder = settingsViewHolder;
    }

    @Override
    public final Object a(Object obj) {
        W3.d_2 alertDialogBuilder = (W3.d_2) obj;
        k9.l_2.f(this.choices, "$choices");
        k9.l_2.f(this.context, "$context");
        k9.l_2.f(this.contact, "$contact");
        k9.l_2.f(this.viewHolder, "$vh");
        k9.l_2.f(alertDialogBuilder, "$this$showWithTheme");
        // The index is read again here, so it reflects the preferences at the time the dialog is
        // built.
        int findSpeedDialIndex = DialUtils.findSpeedDialIndex(this.context, this.contact.getId());
        SpeedDialSelectCallback speedDialSelectCallback = new SpeedDialSelectCallback(this.context, this.contact, this.viewHolder);
        boolean z = true;
        if (findSpeedDialIndex < -1 && findSpeedDialIndex >= this.choices.size()) {
            z = false;
        }
        if (!z) {
            StringBuilder sb = new StringBuilder("Initial selection ");
            sb.append(findSpeedDialIndex);
            sb.append(" must be between -1 and the size of your items array ");
            String msg = sb.append(this.choices.size()).toString();
            throw new IllegalArgumentException(msg.toString());
        } else if (f4.a_2.c(alertDialogBuilder) != null) {
            Log.w("MaterialDialogs", "Prefer calling updateListItemsSingleChoice(...) over listItemsSingleChoice(...) again.");
            RecyclerView.e_2 c = f4.a_2.c(alertDialogBuilder);
            boolean z2 = c instanceof d4.e_2;
            if (!z2) {
                c = null;
            }
            d4.e_2 adapter = (d4.e_2) c;
            if (adapter != null) {
                List list = this.choices;
                adapter.g = list;
                adapter.i = speedDialSelectCallback;
                adapter.t();
                return W8.y_2.a;
            }
            // Reached when the existing adapter is not a d4.e_2, so there is no single-choice list
            // to update.
            throw new IllegalStateException("updateListItemsSingleChoice(...) can't be used before you've created a single choice list dialog.".toString());
        } else {
            // index > -1 means the contact already holds a slot.
            M0.j_2.m(alertDialogBuilder, findSpeedDialIndex > -1);
            f4.a_2.a(alertDialogBuilder, new d4.e_2(alertDialogBuilder, this.choices, null, findSpeedDialIndex, true, speedDialSelectCallback));
            return W8.y_2.a;
        }
    }
}
