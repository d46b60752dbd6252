/*
 * Two-argument dialog input callback that copies the entered text into a Preference's summary. The
 * dialog argument is only null-checked and otherwise unused.
 */
package app.prefs.dialogs;

import androidx.preference.Preference;

import com.welvono.fsci.view.preferences.SettingsStringsFragment;

import kotlin.Unit;
import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class PreferenceSummaryUpdater implements Function2 {
    public final Preference preference;

    public PreferenceSummaryUpdater(Preference preference) {
        this.preference = preference;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MaterialDialog dialog = (MaterialDialog) obj;
        CharSequence charSequence = (CharSequence) obj2;
        int defaultValue = SettingsStringsFragment.DEFAULT_VALUE;
        // Both arguments must be non-null, or this throws before the summary is touched.
        Intrinsics.checkNotNullParameter(dialog, "<unused var>");
        Intrinsics.checkNotNullParameter(charSequence, "input");
        Preference preference = this.preference;
        // The preference may be null. Then the input is dropped and Unit is still returned.
        if (preference != null) {
            preference.setSummary(charSequence);
        }
        return Unit.INSTANCE;
    }
}
