package app.contacts.cache;

import android.content.Context;

import app.prefs.dialogs.UpdateAdapterAction;

import com.welvono.fsci.model.theme.ThemeItem;

import j9.ComposeFactory;
import j9.ComposeSupplier;

import W3.AlertDialogBuilder;

import W8.Unit;

/**
 * Sets up the dialog that asks to confirm deleting a theme.
 */
public final class ThemeConfirmAction implements ComposeFactory {
    public final Context context;
    public final ThemeItem item;
    public final ComposeSupplier updateAdapter;

    public ThemeConfirmAction(Context context, ThemeItem item, UpdateAdapterAction updateAdapter) {
        this.context = context;
        this.item = item;
        this.updateAdapter = updateAdapter;
    }

    /**
     * Fills the given builder. Yes deletes the theme and then calls updateAdapter; no only
     * dismisses.
     */
    @Override
    public Object invoke(Object dialog) {
        AlertDialogBuilder dialog2 = (AlertDialogBuilder) dialog;
        Context context = this.context;
        ThemeItem item = this.item;
        ComposeSupplier updateAdapter = this.updateAdapter;

        AlertDialogBuilder.setTitle(dialog2, 2132017782, null, 2);
        AlertDialogBuilder.setMessage(dialog2, 2132017783, null, 6);
        AlertDialogBuilder.setIcon(dialog2, 2131230998);
        // Each dialog gets a new ThemeDeleteAction holding the context, item and updateAdapter
        // captured here.
        AlertDialogBuilder.setPositiveButton(dialog2, android.R.string.yes,
                new ThemeDeleteAction(context, item, updateAdapter), 2);
        AlertDialogBuilder.setNegativeButton(dialog2, android.R.string.no, new DialogDismissAction());
        return Unit.INSTANCE;
    }
}
