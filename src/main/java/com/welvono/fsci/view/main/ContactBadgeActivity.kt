/*
 * Shows a full-screen call view for a contact, but only when PermissionTool reports every needed
 * permission and the app is the default dialer. onCreate calls showCallView, and a result with
 * request code 5 calls it again, so the screen can be built after a first attempt returned early.
 * The contact comes from the CONTACT_ID extra, with a blank photo source when the extra is absent.
 * Closing the call context is handed to FinishContactBadgeAction.
 */
package com.welvono.fsci.view.main

import android.content.Intent
import android.os.Bundle
import android.telecom.TelecomManager
import android.view.Window
import android.view.WindowManager
import com.welvono.fsci.R
import com.welvono.fsci.model.theme.BuiltinFSCITheme
import com.welvono.fsci.view.view.CallViewLayout
import app.contacts.cache.ContactCache
import app.incall.CallContext
import app.avatar.BlankPhotoSource
import com.welvono.fsci.controller.tool.PermissionTool
import com.welvono.fsci.model.AnswerMethod
import app.bottombar.FinishContactBadgeAction

class ContactBadgeActivity : androidx.appcompat.app.AppCompatActivity() {

    /**
     * If either check fails, the method returns before setContentView, and the activity has no
     * content.
     */
    fun showCallView() {
        if (!PermissionTool.hasAllRightPermissions(this)) {
            return
        }
        val telecomManager: TelecomManager = getSystemService(TelecomManager::class.java)!!
        if (telecomManager.defaultDialerPackage != packageName) {
            return
        }

        // The feature request has to come before setContentView below, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        val callView = layoutInflater.inflate(R.layout.activity_call, null, false) as CallViewLayout
        // -1 marks an absent id. For example, an intent with CONTACT_ID 42 looks up that contact,
        // while an intent without the extra falls to the blank photo source. The extras bundle
        // itself must exist, or the !! throws.
        val callContext: CallContext = if (intent.extras!!.getLong("CONTACT_ID", -1) != -1L) {
            val contact = ContactCache.findContact(this, intent.extras!!.getLong("CONTACT_ID", -1))
            CallContext.CallContextBuilder(this).setContact(contact).setTheme(BuiltinFSCITheme(AnswerMethod.Default))
                .build()
        } else {
            CallContext.CallContextBuilder(this).setContact(BlankPhotoSource(this)).setTheme(BuiltinFSCITheme(AnswerMethod.Default))
                .build()
        }
        callContext.onClose = FinishContactBadgeAction(this)
        callView.callContext = callContext
        setContentView(callView)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            5 -> showCallView()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showCallView()
    }

    companion object
}
