/*
 * Kotlin Function0 callback that navigates its settings fragment to the settings_menu_suggestion
 * destination and returns Unit.
 */
package view.listeners;

import kotlin.Unit;

import com.welvono.fsci.R;
import com.welvono.fsci.view.main2.settings.SettingsConstants;
import com.welvono.fsci.view.main2.settings.SettingsFragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsDialogAction implements Function0 {
    public final SettingsFragment fragment;

    public SettingsDialogAction(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int flags = SettingsFragment.defaultFlags;
        SettingsFragment settingsFragment = this.fragment;
        // Throws NullPointerException if the fragment was null when this action was built.
        Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
        // Touching the companion makes sure SettingsConstants is loaded; the getClass result is
        // thrown away.
        SettingsConstants.Companion.getClass();
        // The destination id is wrapped in ActionOnlyNavDirections before being handed to navigate.
        settingsFragment.navigate(new androidx.navigation.ActionOnlyNavDirections(R.id.settings_menu_suggestion));
        // Function0 callers expect a value, so Unit.INSTANCE stands in for a void result.
        return Unit.INSTANCE;
    }
}
