/*
 * Click handler that sends the settings fragment to the settings_menu_privacy destination with an
 * empty Bundle and no navigation options.
 */
package view.listeners;

import android.os.Bundle;
import android.view.View;

import com.welvono.fsci.R;
import com.welvono.fsci.view.main2.settings.SettingsConstants;
import com.welvono.fsci.view.main2.settings.SettingsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsNavClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public SettingsNavClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int flags = SettingsFragment.defaultFlags;
        SettingsFragment settingsFragment = this.fragment;
        Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
        SettingsConstants.Companion.getClass();
        Bundle bundle = new Bundle();
        // A missing NavController or an unknown destination throws here; the exception is printed
        // and the click otherwise does nothing.
        try {
            // navigate is called with the id directly, not wrapped in a NavDirections object.
            androidx.navigation.fragment.NavHostFragment.findNavController(settingsFragment).navigate(R.id.settings_menu_privacy, bundle, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
