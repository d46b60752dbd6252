/*
 * Builds a preview of the incoming-call screen for a contact or group chosen by intent extras,
 * with a sample phone number and without answer or hang-up buttons. onCreate resolves the avatar
 * source, builds a CallContext and places its call view in the frame of a two-frame layout. It
 * then starts the contact's ringtone if the contact has one. onPause stops and releases the shared
 * ringtone player, and the contact field links the two methods so onPause can tell whether a
 * ringtone may be playing.
 */
package com.welvono.fsci.view.main

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import com.google.android.gms.common.GoogleApiAvailability
import com.welvono.fsci.view.IncallActivity
import G7.DualFrameBinding
import app.contacts.cache.BillingStatus
import app.contacts.cache.CallRingPlayer
import app.contacts.cache.ContactCache
import app.contacts.cache.ContactGroups
import app.incall.CallContext
import app.avatar.AvatarSource
import app.avatar.BlankPhotoSource
import app.avatar.ContactAvatar as Contact
import app.bottombar.FinishActivityAction
import java.util.Locale

class PreviewActivity : androidx.appcompat.app.AppCompatActivity() {
    lateinit var binding: DualFrameBinding
    /**
     * Not null once onCreate has run, since a failed lookup falls back to a blank photo source.
     */
    var contact: AvatarSource? = null

    companion object {
        const val defaultContactType = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The type defaults to 1, so an intent without it is treated as a group lookup, and any
        // other value looks up a single contact. A missing id arrives as -1.
        val contactType = intent.getIntExtra("EXTRA_CONTACT_TYPE", 1)
        val contactId = intent.getLongExtra("EXTRA_CONTACT_ID", -1)

        contact = if (contactType == 1) {
            ContactGroups.findGroupById(this, contactId)
        } else {
            ContactCache.findContact(this, contactId)
        }

        if (contact == null) {
            contact = BlankPhotoSource(this)
        }

        val builder = CallContext.CallContextBuilder(this)
        builder.setContact(contact!!)
        // Number shown in the preview, "123" when it cannot be built
        var number = "123"
        try {
            val formatter = app.phone.PhoneNumberFormatter.getInstance()
            // The example is picked for the default locale's country; for example, a device set to
            // France asks for a French example number.
            number = formatter.format(formatter.getExampleNumber(Locale.getDefault().country), 3)
        } catch (e: Exception) {
        }
        builder.setNumber(number)
        builder.setShowCallerId(true)
        builder.setShowAnswerButton(false)
        builder.setShowHangUp(false)
        builder.setShowCallerId(true)
        builder.setShowAnswerButton(false)
        val callContext: CallContext = builder.build()

        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        callContext.onClose = FinishActivityAction(this)
        // The call view has to be built here, before it is added to binding.frame below.
        callContext.buildCallView(this)

        binding = DualFrameBinding.inflate(layoutInflater)

        setContentView(binding.call)

        // Index 0 makes the call view the frame's first child, so it draws beneath any children
        // already there.
        binding.frame.addView(callContext.callView, 0)

        IncallActivity.applyEdgeToEdge(this, binding.frame)

        // 0 is the success result from Play services availability, so the billing status is
        // refreshed only when the services are usable.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == 0) {
            BillingStatus.refresh()
            val unknownState = BillingStatus.Status.Unknown
        }

        // Only a ContactAvatar is checked for a ringtone; other avatar sources play nothing.
        if (contact is Contact) {
            if ((contact as Contact).hasRingtone(this)) {
                CallRingPlayer.playRingtone(this, contact as Contact)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (contact is Contact) {
            val ringtone = (contact as Contact).hasRingtone(this)
            // Cleanup runs only when the contact has a ringtone and the shared player exists. The
            // fade-in job is cancelled before the player is stopped and released, and the field is
            // cleared so later null checks see no player.
            if ((ringtone && (CallRingPlayer.player != null))) {
                try {
                    Log.i("FSCI", "cancelFadeInJob")
                } catch (e: Exception) {
                }
                CallRingPlayer.fadeInJob?.cancel(null)
                CallRingPlayer.player?.stop()
                CallRingPlayer.player?.release()
                CallRingPlayer.player = null
            }
        }
    }
}
