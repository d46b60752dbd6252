/*
 * Click handler that opens the main activity's drawer for the settings fragment it holds.
 */
package view.listeners;

import android.view.View;

import com.welvono.fsci.view.main2.settings.SettingsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public SettingsClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int flags = SettingsFragment.defaultFlags;
        SettingsFragment settingsFragment = this.fragment;
        // A null fragment throws here, before getMainActivity is called.
        Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
        settingsFragment.getMainActivity().openDrawer();
    }
}
