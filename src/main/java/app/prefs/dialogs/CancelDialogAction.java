/*
 * Negative-button callback for the string-preference dialog. It closes the MaterialDialog it
 * receives and returns Unit. It is needed because that dialog turns off auto-dismiss, so buttons
 * must close it themselves.
 */
package app.prefs.dialogs;

import com.welvono.fsci.view.preferences.SettingsStringsFragment;

import kotlin.Unit;
import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CancelDialogAction implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        MaterialDialog it = (MaterialDialog) obj;
        int defaultValue = SettingsStringsFragment.DEFAULT_VALUE;
        // A null dialog throws here, before dismiss is reached.
        Intrinsics.checkNotNullParameter(it, "it");
        it.dismiss();
        return Unit.INSTANCE;
    }
}
