/*
 * A screen of buttons where each press runs one call-screen or ringtone scenario by hand. onCreate
 * binds each button and gets a PhoneCallViewModel whose history list is observed only after the
 * list button is pressed. It also starts a background coroutine that reads and logs the
 * advertising ID. Scenarios build CallContext objects through the Builder with fixed numbers and
 * no start animation. The ringtone path opens a picker with request code 32125, and
 * onActivityResult applies the picked ringtone to all contacts.
 */
package com.welvono.fsci.view

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.welvono.fsci.R
import com.welvono.fsci.controller.G
import com.welvono.fsci.controller.service.RingtoneService
import com.welvono.fsci.controller.tool.PermissionTool
import com.welvono.fsci.model.callcontext.CallContext
import com.welvono.fsci.model.contact.ConferenceContact
import com.welvono.fsci.model.history.PhoneCallHistory
import com.welvono.fsci.model.history.PhoneCallViewModel
import com.welvono.fsci.view.main.MainActivity
import com.welvono.libcommon.controller.tool.LOG
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Suppress("UNUSED")
open class TestActivity : AppCompatActivity() {
    private var toolbar: Toolbar? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)

        findViewById<Button>(R.id.buttonConference).setOnClickListener { onConference() }
        findViewById<Button>(R.id.buttonChangeContext).setOnClickListener { onChangeContext() }
        findViewById<Button>(R.id.buttonIncomingCall).setOnClickListener { onIncomingCall() }
        findViewById<Button>(R.id.buttonOutgoingCall).setOnClickListener { onOutgoingCall() }
        findViewById<Button>(R.id.buttonPreferences).setOnClickListener { }
        findViewById<Button>(R.id.buttonOverlayPerm).setOnClickListener {
            val intent = PermissionTool.getOverlayPermissionIntent(this)
            startActivity(intent)
        }
        findViewById<Button>(R.id.showAds).setOnClickListener { showAd() }


        // Comes from the provider scoped to this activity, so the same instance survives
        // configuration changes and is the one the list button observes.
        val wordViewModel = ViewModelProvider(this).get(PhoneCallViewModel::class.java)

        findViewById<Button>(R.id.clearBDD).setOnClickListener { }
        findViewById<Button>(R.id.addBDD).setOnClickListener { }
        findViewById<Button>(R.id.listBDD).setOnClickListener {

            // The observer is bound to this activity's lifecycle, so it stops getting updates once
            // the activity is destroyed. A null list is skipped by the safe call.
            wordViewModel.allWords.observe(this, object: Observer<List<PhoneCallHistory>?> {
                override fun onChanged(t: List<PhoneCallHistory>?) {
                    t?.forEach { phone ->
                    }
                }
            })
        }
        // launch with no dispatcher runs on Dispatchers.Default. This keeps the blocking
        // advertising ID lookup off the main thread, which the Play services client requires.
        GlobalScope.launch {
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this@TestActivity)
            LOG.i("info = ${adInfo.id}")
        }

        findViewById<Button>(R.id.buttonRingtone).setOnClickListener { onRingtone() }
        findViewById<Button>(R.id.buttonRingtoneStart).setOnClickListener { RingtoneService.startRinging(this) }
        findViewById<Button>(R.id.buttonRingtoneEnd).setOnClickListener { RingtoneService.endRingtone(this) }

        findViewById<Button>(R.id.buttonRingtonePermission).setOnClickListener { onButtonRingtonePermission() }
    }

    private fun onButtonRingtonePermission() {
    }

    private fun showAd() {
    }

    /**
     * Builds a context for 123 at once. Then, after delay suspends for 3000 ms on the main
     * dispatcher, it builds one for 666. Neither result is stored here.
     */
    private fun onChangeContext() {
        CallContext.Builder(this)
                .number("123")
                .withStartAnimation(false)
                .build()

        GlobalScope.launch(Dispatchers.Main) {
            delay(3000)
            CallContext.Builder(this@TestActivity)
                    .number("666")
                    .withStartAnimation(false)
                    .build()
        }
    }

    private fun onRingtone() {
        // Logs whether the volume is fixed and whether notification policy access is granted. It
        // then sets the ring stream volume to 0 with no flags before opening the ringtone picker.
        val am: AudioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        LOG.i("isVolumeFixed ${am.isVolumeFixed}")
        LOG.i("isNotificationPolicyAccessGranted  ${notificationManager.isNotificationPolicyAccessGranted}")
        am.setStreamVolume(AudioManager.STREAM_RING, 0, 0)


        // This request code must equal the one checked in onActivityResult, or the picked ringtone
        // is never saved.
        startActivityForResult(RingtoneService.pickRingtoneIntent(this), 32125)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Requires both RESULT_OK and the picker's request code. A cancelled pick, or a result
        // without a picked URI, skips saving.
        if ((resultCode == RESULT_OK) && (requestCode == 32125)) {
            val ringtone: Uri? = data?.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
            if (ringtone != null) {
                RingtoneService.saveRingtoneForAllContacts(this, ringtone)
            }
        }
    }

    private fun onConference() {
        // 0..6 is inclusive, so seven rounds each build one preview context for 777 and one for
        // 666, fourteen in all. A final preview context is then built around a ConferenceContact.
        // None of them is passed on here.
        for (i in 0..6) {
            val callContext1 = CallContext.Builder(this)
                    .number("777")
                    .withStartAnimation(false)
                    .preview(true)
                    .build()

            val callContext2 = CallContext.Builder(this)
                    .number("666")
                    .withStartAnimation(false)
                    .preview(true)
                    .build()
        }

        val cc = CallContext.Builder(this)
                .contact(ConferenceContact(this))
                .withStartAnimation(false)
                .preview(true)
                .build()

    }


    private fun testCropFragment() {
        // Opens MainActivity with action 4, contact id 0 and contact type 0. The keys are string
        // literals here, so they must match the names MainActivity reads.
        val i = Intent(this, MainActivity::class.java)
        i.putExtra("EXTRA_ACTION", 4)
        i.putExtra("EXTRA_CONTACT_ID", 0L)
        i.putExtra("EXTRA_CONTACT_TYPE", 0)
        startActivity(i)
    }

    private fun testPremiumFragment() {
        // Same launch with action 5 and no contact extras.
        val i = Intent(this, MainActivity::class.java)
        i.putExtra("EXTRA_ACTION", 5)
        startActivity(i)
    }


    private fun onIncomingCall() {
        val callContext = CallContext.Builder(this)
                .number("777")
                .withStartAnimation(false)
                .preview(true)
                .build()

        // Unlike the other scenarios, this preview context is handed to G.callContextService
        // instead of only being built.
        G.callContextService.addCallContext(this, callContext)
    }

    private fun onOutgoingCall() {
    }



    private fun onShowWithoutOverlay() {
    }

    companion object {
        const val INTENT_EXTRA_TEST = "INTENT_EXTRA_TEST"
    }
}
