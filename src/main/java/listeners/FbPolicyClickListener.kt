package listeners

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import com.welvono.fsci.R

/** Opens Facebook's data policy (R.string.settings_fb_policy_url), which covers the Facebook sync. */
class FbPolicyClickListener(val fragment: Fragment) : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        // With no app to open the link, the exception is only printed; true still marks the click
        // as handled.
        try {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.settings_fb_policy_url))))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
        return true
    }
}
