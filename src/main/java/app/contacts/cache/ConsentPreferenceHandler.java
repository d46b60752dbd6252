package app.contacts.cache;

import android.util.Log;

import androidx.preference.Preference;

import app.events.Event;
import app.events.EventHandler;

import com.welvono.fsci.R;
import com.welvono.fsci.view.preferences.SettingsMainFragment;

import j9.ComposeSupplier;

/**
 * Either handles a consent error for a function target or opens the theme list
 * when the preference of a settings fragment target is clicked.
 */
public final class ConsentPreferenceHandler implements EventHandler,
        Preference.OnPreferenceClickListener {
    /**
     * Holds a ComposeSupplier for onEvent or a SettingsMainFragment for onPreferenceClick. Calling
     * the other method throws ClassCastException.
     */
    public final Object target;

    public ConsentPreferenceHandler(Object obj) {
        this.target = obj;
    }

    @Override
    public final void onEvent(Event event) {
        ComposeSupplier function = (ComposeSupplier) target;
        // The flag is cleared before function runs, so function sees no consent.
        ConsentState.consentGiven = false;
        function.invoke();
        String msg = event.code + ": " + event.name;
        try {
            Log.i("FSCI", msg);
        } catch (Exception unused) {
        }
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        SettingsMainFragment settingsMainFragment = (SettingsMainFragment) target;
        try {
            F.NavigationHelper.findNavController(settingsMainFragment)
                    .navigate(R.id.action_global_settingsThemeListFragment, null, null);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
