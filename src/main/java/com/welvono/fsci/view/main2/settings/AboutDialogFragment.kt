package com.welvono.fsci.view.main2.settings

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.welvono.fsci.R

/**
 * The settings hub's About page (navigation destination R.id.settings_menu_suggestion): app name,
 * version and what the app does.
 */
class AboutDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // Any failure reading the package info, or a missing version name, only drops the version
        // line; the dialog still opens.
        val version = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            null
        }
        // Example: version "2.1" gives "v2.1", a blank line, then the about text.
        val text = (if (version != null) "v$version\n\n" else "") + getString(R.string.settings_about_text)
        return AlertDialog.Builder(context)
            .setTitle(R.string.app_name)
            .setMessage(text)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }
}
