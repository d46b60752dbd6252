package tasks

import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import com.welvono.fsci.view.preferences.RingtonesFragment

/**
 * Click handlers of the ringtone screen, chosen by [id]. 3: the main ringtone entry opens the
 * system ringtone picker on the stored ringtone; RingtonesFragment takes its answer (request
 * code 32125).
 */
class TaskFailureListener(private val id: Int, private val fragment: RingtonesFragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        // Other ids return false, so the preference's usual handling goes on.
        if (id != 3) return false
        // The "" default means the picker opens with no ringtone preselected (a null existing
        // URI).
        val stored = PreferenceManager.getDefaultSharedPreferences(fragment.requireContext()).getString("pRingtone", "")!!
        val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
            .putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE)
            .putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true)
            .putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, if (stored != "") Uri.parse(stored) else null)
        // 32125 must match the request code RingtonesFragment checks when it reads the result.
        fragment.startActivityForResult(intent, 32125)
        return true
    }
}
