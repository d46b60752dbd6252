package com.welvono.fsci.controller.service

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.welvono.fsci.R

/** The invitation link (R.string.inviteDeepLink): copied to the clipboard or shared. */
object InvitationService {

    /** Copies the link and confirms with a snackbar on the given view. */
    @JvmStatic
    fun copyLink(context: Context, anchor: View) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "label" describes the clip, not its content; the pasted text is the link.
        clipboard.setPrimaryClip(ClipData.newPlainText("label", context.getString(R.string.inviteDeepLink)))
        Snackbar.make(anchor, R.string.invitationCopiedLink, Snackbar.LENGTH_LONG).show()
    }

    @JvmStatic
    fun shareDeepLink(context: Context) {
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.inviteDeepLink))
        // NEW_TASK lets this start from a non-activity context; the chooser shows every time, even
        // when a default share app is set.
        context.startActivity(Intent.createChooser(send, context.getString(R.string.invitationShare))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
