package app.prefs.dialogs;

import com.welvono.fsci.view.preferences.SettingsStringsFragment;

import base.Unit;
import dialogs.AlertDialogBuilder;
import functions.ComposeFactory;
import runtime.Intrinsics;

/**
 * Cancel button action: closes the dialog without saving anything.
 */
public final class CancelDialogAction implements ComposeFactory {
    @Override
    public final Object invoke(Object obj) {
        AlertDialogBuilder it = (AlertDialogBuilder) obj;
        int defaultValue = SettingsStringsFragment.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(it, "it");
        it.dismiss();
        return Unit.INSTANCE;
    }
}
