package app.prefs.dialogs;

import com.welvono.fsci.view.preferences.SettingsPhoneCallDesignFragmentForOne;

import base.Unit;
import dialogs.AlertDialogBuilder;
import functions.ComposeFactory;
import runtime.Intrinsics;

/**
 * Dialog callback that only closes the dialog it is given.
 */
public final class DismissDialogAction implements ComposeFactory {
    @Override
    public final Object invoke(Object obj) {
        AlertDialogBuilder dialog = (AlertDialogBuilder) obj;
        int defaultValue = SettingsPhoneCallDesignFragmentForOne.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        dialog.dismiss();
        return Unit.INSTANCE;
    }
}
