package decoders

import android.content.Intent
import android.provider.Settings
import androidx.preference.Preference
import com.welvono.fsci.view.preferences.RingtonesFragment

/** The ringtone screen's warning entry: a tap opens the system sound settings. */
class PhotoDecoder(private val fragment: RingtonesFragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        fragment.startActivity(Intent(Settings.ACTION_SOUND_SETTINGS))
        // Returning true marks the click handled, so the preference does nothing more with it.
        return true
    }
}
