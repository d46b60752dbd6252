package app.contacts.cache;

import android.util.Log;

import androidx.preference.Preference;

import com.google.android.ump.ConsentInformation.OnConsentInfoUpdateFailureListener;
import com.google.android.ump.FormError;

import com.welvono.fsci.R;
import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

/**
 * Either handles a consent error for a function target or opens the theme list
 * when the preference of a settings fragment target is clicked.
 */
public final class ConsentPreferenceHandler implements OnConsentInfoUpdateFailureListener,
        Preference.OnPreferenceClickListener {
    /**
     * Holds a Function0 for onConsentInfoUpdateFailure or a SettingsMainFragment for onPreferenceClick. Calling
     * the other method throws ClassCastException.
     */
    public final Object target;

    public ConsentPreferenceHandler(Object obj) {
        this.target = obj;
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError event) {
        Function0 function = (Function0) target;
        // The flag is cleared before function runs, so function sees no consent.
        ConsentState.consentGiven = false;
        function.invoke();
        String msg = event.getErrorCode() + ": " + event.getMessage();
        try {
            Log.i("FSCI", msg);
        } catch (Exception unused) {
        }
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Fragment settingsMainFragment = (Fragment) target;
        try {
            androidx.navigation.fragment.NavHostFragment.findNavController(settingsMainFragment)
                    .navigate(R.id.action_global_settingsThemeListFragment, null, null);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
