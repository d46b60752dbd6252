/*
 * Binds the app-info settings row by filling in the installed version text, underlining a
 * changelog link that opens through ChangelogClickListener, and showing or hiding an unlock button
 * based on the host activity's premium state. The version lookup runs inside a try, so any failure
 * hides the version text and the rest of the row is still bound.
 */
package com.welvono.fsci.view.main2.settings

import android.graphics.Paint
import android.os.Build
import android.view.View
import base.BaseFragment
import view.listeners.ChangelogClickListener
import view.listeners.SettingsAdapter

class ItemAppInfo {
    fun setupAppInfo(fragment: BaseFragment, holder: SettingsAdapter.AppInfoViewHolder) {
        try {
            fragment.requireContext().let {
                // Reads the package info of the app's own package with no extra flags, which is
                // enough for the version name and code.
                it.packageManager.getPackageInfo(it.packageName, 0).let { packageInfo ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                        // From API 28 the 64-bit longVersionCode is available, and older releases
                        // fall back to the int versionCode, so versionName "1.2" with code 34
                        // reads "v1.2 (build 34)".
                        holder.versionView.text =
                            "v${packageInfo.versionName} (build ${packageInfo.longVersionCode})"
                    else
                        holder.versionView.text =
                            "v${packageInfo.versionName} (build ${packageInfo.versionCode})"
                }
            }
        } catch (e: Exception) {
            // On any exception the version line is hidden rather than left showing placeholder
            // text.
            holder.versionView.visibility = View.GONE
            e.printStackTrace()
        }

        // The underline flag is ORed in so that the paint flags already set on the view are kept.
        holder.changelogView.paintFlags = holder.changelogView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        holder.changelogView.setOnClickListener(ChangelogClickListener(0, fragment))

        // Both branches set the visibility because a recycled holder may still carry the state
        // from its last bind.
        if (fragment.mainActivity.isPremium()) {
            holder.unlockButton.visibility = View.GONE
        } else {
            holder.unlockButton.visibility = View.VISIBLE
            holder.unlockButton.setOnClickListener {
                fragment.mainActivity.showPremium()
            }
        }
    }
}
