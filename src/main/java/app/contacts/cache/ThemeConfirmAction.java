/*
 * Dialog setup callback: given a MaterialDialog, it sets the title, message and icon from fixed
 * resource ids. It wires the positive button to a ThemeDeleteAction for the stored theme and the
 * negative button to a DialogDismissAction.
 */
package app.contacts.cache;

import android.content.Context;

import app.prefs.dialogs.UpdateAdapterAction;

import com.welvono.fsci.model.theme.ThemeItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;

/**
 * Sets up the dialog that asks to confirm deleting a theme.
 */
public final class ThemeConfirmAction implements Function1 {
    public final Context context;
    public final ThemeItem item;
    public final Function0 updateAdapter;

    public ThemeConfirmAction(Context context, ThemeItem item, UpdateAdapterAction updateAdapter) {
        this.context = context;
        this.item = item;
        this.updateAdapter = updateAdapter;
    }

    @Override
    public Object invoke(Object dialog) {
        MaterialDialog dialog2 = (MaterialDialog) dialog;
        Context context = this.context;
        ThemeItem item = this.item;
        Function0 updateAdapter = this.updateAdapter;

        dialog2.title(2132017782, null);
        dialog2.message(2132017783, null, null);
        dialog2.icon(2131230998, null);
        // Deletion waits for the yes click. The adapter update is passed on, so the list is
        // refreshed only after the theme folder has been removed.
        dialog2.positiveButton(android.R.string.yes, null,
                new ThemeDeleteAction(context, item, updateAdapter));
        dialog2.negativeButton(android.R.string.no, null, new DialogDismissAction());
        return Unit.INSTANCE;
    }
}
