package view.listeners

import android.view.View
import base.BaseFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.welvono.fsci.R

/**
 * The app-info row's changelog link: shows the bundled changelog.txt, or the version when the app
 * ships none.
 */
class ChangelogClickListener(val type: Int, val fragment: BaseFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // requireContext throws if the fragment is detached when the link is tapped.
        val context = fragment.requireContext()
        val text = try {
            // Any failure opening or reading changelog.txt falls back to "v" followed by the
            // versionName.
            context.assets.open("changelog.txt").bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            "v" + context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }
        MaterialDialog(context).show {
            title(R.string.settings_changelog)
            message(text = text)
            positiveButton(android.R.string.ok)
        }
    }
}
