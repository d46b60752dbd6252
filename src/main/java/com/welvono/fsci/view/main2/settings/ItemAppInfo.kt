package com.welvono.fsci.view.main2.settings

import android.graphics.Paint
import android.os.Build
import android.view.View
import com.welvono.fsci.view.main2.MyFragment

/**
 * Binds the app-info row: version text, changelog link, and the unlock button that only
 * non-premium users see.
 */
class ItemAppInfo {
    fun setupAppInfo(fragment: MyFragment, holder: SettingsAdapter.AppInfoViewHolder) {
        try {
            fragment.requireContext().let {
                it.packageManager.getPackageInfo(it.packageName, 0).let { packageInfo ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                        holder.textViewVersion.text =
                            "v${packageInfo.versionName} (build ${packageInfo.longVersionCode})"
                    else
                        holder.textViewVersion.text =
                            "v${packageInfo.versionName} (build ${packageInfo.versionCode})"
                }
            }
        } catch (e: Exception) {
            // If the package lookup throws, the version row is hidden instead of showing stale or
            // empty text.
            holder.textViewVersion.visibility = View.GONE
            e.printStackTrace()
        }

        // OR keeps the existing paint flags and adds only the underline.
        holder.textViewChangelog.paintFlags = holder.textViewChangelog.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        holder.textViewChangelog.setOnClickListener { fragment.mainActivity.showChangeLogDialog() }

        if (fragment.mainActivity.isPremium()) {
            holder.buttonUnlock.visibility = View.GONE
        } else {
            // Set explicitly because recycled holders may still carry GONE from a premium bind.
            holder.buttonUnlock.visibility = View.VISIBLE
            holder.buttonUnlock.setOnClickListener {
                fragment.mainActivity.showPremium()
            }
        }
    }
}
