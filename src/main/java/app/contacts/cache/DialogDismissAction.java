/*
 * Dialog button callback that casts its argument to a MaterialDialog and dismisses it; any other
 * argument type throws ClassCastException.
 */
package app.contacts.cache;

import kotlin.jvm.functions.Function1;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;

/**
 * Dismisses the dialog.
 */
public final class DialogDismissAction implements Function1 {
    @Override
    public Object invoke(Object dialog) {
        MaterialDialog it = (MaterialDialog) dialog;
        it.dismiss();
        return Unit.INSTANCE;
    }
}
