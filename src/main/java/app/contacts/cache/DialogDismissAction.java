package app.contacts.cache;

import j9.ComposeFactory;

import W3.AlertDialogBuilder;

import W8.Unit;

/**
 * Dismisses the dialog.
 */
public final class DialogDismissAction implements ComposeFactory {
    /**
     * Used for the negative button; it closes the dialog and does nothing else.
     */
    @Override
    public Object invoke(Object dialog) {
        AlertDialogBuilder it = (AlertDialogBuilder) dialog;
        it.dismiss();
        return Unit.INSTANCE;
    }
}
