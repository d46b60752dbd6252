package ringtones

import androidx.preference.Preference
import app.contacts.cache.CallRingPlayer
import com.welvono.fsci.view.preferences.RingtonesFragment

/** The ringtone screen's test entry: plays the default ringtone (RingtonesFragment stops it on leaving). */
class RingtoneTestListener(private val fragment: RingtonesFragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        // Playback keeps going after the click; only RingtonesFragment stops it.
        CallRingPlayer.playRingtone(fragment.requireContext(), null)
        return true
    }
}
