/*
 * Shows usage settings and attaches FlashClickListener to the "pFlashOnIncomingCall" entry. When
 * the permission answer for CAMERA_PERMISSION_REQUEST_CODE arrives, the fragment checks the camera
 * permission itself. If it is not granted, false is written to "pFlashOnIncomingCall".
 */
package com.welvono.fsci.view.preferences

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.welvono.fsci.R
import settings.FlashClickListener

class SettingsUsageFragment : PreferenceFragmentCompat() {

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // grantResults is not read, because checkPermission on the package gives the current
        // state. Other request codes match no branch and do nothing.
        when (requestCode) {
            CAMERA_PERMISSION_REQUEST_CODE -> {
                val packageManager = requireContext().packageManager
                val packageName = requireContext().packageName
                val permission = "android.permission.CAMERA"
                val res = packageManager.checkPermission(permission, packageName)
                if (res != PackageManager.PERMISSION_GRANTED) {
                    val context = requireContext()
                    val p = PreferenceManager.getDefaultSharedPreferences(context)
                    val e = p.edit()
                    e.putBoolean("pFlashOnIncomingCall", false)
                    // commit writes the false value synchronously before the method returns.
                    e.commit()
                }
                return
            }
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preferences_usage)
        findPreference<Preference>("pFlashOnIncomingCall")?.onPreferenceClickListener = FlashClickListener(this)
    }

    companion object {
        const val CAMERA_PERMISSION_REQUEST_CODE = 23556
    }
}
