/*
 * Configures a themed dialog as a single-choice list of speed-dial slots for one contact. The
 * contact's current slot from ContactCache.lookup becomes the initial selection. Selection is
 * wired to SpeedDialSelectCallback, which stores the choice and updates the settings row. If the
 * dialog already has a list adapter, its items and callback are replaced in place; otherwise a new
 * SingleChoiceDialogAdapter is installed.
 */
package contactdetail;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.avatar.AvatarSource;
import app.contacts.cache.ContactCache;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.internal.list.SingleChoiceDialogAdapter;
import com.afollestad.materialdialogs.list.DialogListExtKt;

public final class SpeedDialChoiceCallback implements kotlin.jvm.functions.Function1 {
    /**
     * The list of slot labels built by SpeedDialClickListener; a position in it is the slot number
     * SpeedDialSelectCallback receives as its index.
     */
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
    public final Object invoke(Object obj) {
        com.afollestad.materialdialogs.MaterialDialog alertDialogBuilder = (com.afollestad.materialdialogs.MaterialDialog) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.choices, "$choices");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.context, "$context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.contact, "$contact");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.viewHolder, "$vh");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(alertDialogBuilder, "$this$showWithTheme");
        // Looked up again here rather than taken from the click listener, so the preselection
        // reflects the stored state when the dialog is configured.
        int findSpeedDialIndex = ContactCache.lookup(this.context, this.contact.getId());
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
        } else if (DialogListExtKt.getListAdapter(alertDialogBuilder) != null) {
            Log.w("MaterialDialogs", "Prefer calling updateListItemsSingleChoice(...) over listItemsSingleChoice(...) again.");
            RecyclerView.Adapter c = DialogListExtKt.getListAdapter(alertDialogBuilder);
            boolean z2 = c instanceof SingleChoiceDialogAdapter;
            if (!z2) {
                c = null;
            }
            SingleChoiceDialogAdapter adapter = (SingleChoiceDialogAdapter) c;
            if (adapter != null) {
                List list = this.choices;
                adapter.replaceItems(list, speedDialSelectCallback);
                return kotlin.Unit.INSTANCE;
            }
            // Reached when the existing adapter is not a SingleChoiceDialogAdapter, so there is no single-choice list
            // to update.
            throw new IllegalStateException("updateListItemsSingleChoice(...) can't be used before you've created a single choice list dialog.".toString());
        } else {
            // The positive button starts enabled only when a slot is already selected; e.g. index
            // 3 enables it and -1 leaves it disabled.
            DialogActionExtKt.setActionButtonEnabled(alertDialogBuilder, WhichButton.POSITIVE, findSpeedDialIndex > -1);
            // Arguments are the dialog, the choices, no disabled indices, the initial index,
            // waitForPositiveButton true and the select callback; with that flag set, the library
            // calls the callback when the positive button is pressed rather than on each tap.
            DialogListExtKt.customListAdapter(alertDialogBuilder, new SingleChoiceDialogAdapter(alertDialogBuilder, this.choices, null, findSpeedDialIndex, true, speedDialSelectCallback, 0, 0), null);
            return kotlin.Unit.INSTANCE;
        }
    }
}
