package app.prefs.dialogs;

import androidx.preference.Preference;

import com.welvono.fsci.view.preferences.SettingsStringsFragment;

import base.Unit;
import dialogs.AlertDialogBuilder;
import functions.ComposableLambdaBody2;
import runtime.Intrinsics;

/**
 * Shows the text typed in the dialog as the preference summary while the user edits.
 */
public final class PreferenceSummaryUpdater implements ComposableLambdaBody2 {
    public final Preference preference;

    public PreferenceSummaryUpdater(Preference preference) {
        this.preference = preference;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        AlertDialogBuilder dialog = (AlertDialogBuilder) obj;
        CharSequence charSequence = (CharSequence) obj2;
        int defaultValue = SettingsStringsFragment.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(dialog, "<unused var>");
        Intrinsics.checkNotNullParameter(charSequence, "input");
        Preference preference = this.preference;
        // With no preference bound, typing has no effect here.
        if (preference != null) {
            preference.setSummary(charSequence);
        }
        return Unit.INSTANCE;
    }
}
