/*
 * Callback that navigates the settings fragment to the settings_menu_privacy destination. It
 * passes an empty Bundle and no navigation options, and always returns Unit.
 */
package view.listeners;

import kotlin.Unit;

import android.os.Bundle;

import com.welvono.fsci.R;
import com.welvono.fsci.view.main2.settings.SettingsConstants;
import com.welvono.fsci.view.main2.settings.SettingsFragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsNavAction implements Function0 {
    public final SettingsFragment fragment;

    public SettingsNavAction(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int flags = SettingsFragment.defaultFlags;
        SettingsFragment settingsFragment = this.fragment;
        Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
        SettingsConstants.Companion.getClass();
        Bundle bundle = new Bundle();
        // findNavController throws IllegalStateException when the fragment has no NavController,
        // and navigate throws for an unknown destination. Both are printed and swallowed, so the
        // action still returns Unit.
        try {
            androidx.navigation.fragment.NavHostFragment.findNavController(settingsFragment).navigate(R.id.settings_menu_privacy, bundle, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Unit.INSTANCE;
    }
}
