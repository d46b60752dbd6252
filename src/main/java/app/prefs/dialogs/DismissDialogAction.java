/*
 * Dialog callback that closes the MaterialDialog passed to it and returns Unit. A null argument
 * fails the Kotlin null check before dismiss runs.
 */
package app.prefs.dialogs;

import com.welvono.fsci.view.preferences.SettingsPhoneCallDesignFragmentForOne;

import kotlin.Unit;
import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DismissDialogAction implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        MaterialDialog dialog = (MaterialDialog) obj;
        int defaultValue = SettingsPhoneCallDesignFragmentForOne.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        dialog.dismiss();
        return Unit.INSTANCE;
    }
}
