/*
 * Binds the invite settings row. Tapping the text field or the invite button copies the invite
 * deep-link string resource to the clipboard and confirms it with a long snackbar on that field.
 * The share button hands off to InvitationService.shareDeepLink. The context is fetched when a
 * click happens, not when the row is bound.
 */
package com.welvono.fsci.view.main2.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.google.android.material.snackbar.Snackbar
import com.welvono.fsci.R
import com.welvono.fsci.controller.service.InvitationService
import base.BaseFragment
import view.listeners.SettingsAdapter

class ItemAppInvite {
    fun setupAppInvite(fragment: BaseFragment, vh: SettingsAdapter.InviteViewHolder) {
        // requireContext throws if the fragment is no longer attached when the tap arrives.
        vh.inputText.setOnClickListener {
            copyLink(fragment.requireContext(), vh)
        }
        vh.inviteButton.setOnClickListener {
            copyLink(fragment.requireContext(), vh)
        }
        vh.shareButton.setOnClickListener {
            InvitationService.shareDeepLink(fragment.requireContext())
        }
    }

    private fun copyLink(context: Context, vh: SettingsAdapter.InviteViewHolder) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip holds the string resource as plain text under the fixed label "label".
        clipboard.setPrimaryClip(ClipData.newPlainText("label", context.getString(R.string.inviteDeepLink)))
        // The snackbar is anchored on the input field so it shows inside this row's view
        // hierarchy.
        val snackbar = Snackbar.make(vh.inputText, R.string.invitationCopiedLink, Snackbar.LENGTH_LONG)
        snackbar.show()
    }
}
