/*
 * Plays ringtones through one MediaPlayer held in this object, builds system ringtone-picker
 * intents, and stores the app-wide tone choice in preferences. Ringing happens only when the
 * override preference is on and the system has no default ringtone. The tone is the contact's own
 * ringtone, else the saved preference, else the system default. Once playback starts, an optional
 * coroutine can raise the player's volume from silent to full over about 4 or 10 seconds. Each
 * ending method cancels that fade, then stops and releases the player.
 */
package com.welvono.fsci.controller.service

import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import com.welvono.fsci.controller.service.preference.PreferenceService
import com.welvono.fsci.model.contact.Contact
import com.welvono.libcommon.controller.tool.LOG
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object RingtoneService {
    var backupMediaVolume = 0
    /**
     * Stays -1 until startFadeIn records the ring stream volume before a fade.
     */
    var backupRingtoneVolume = -1

    /**
     * Request code for matching the picker's result when it returns.
     */
    const val PICK_RINGTONE_REQUEST = 32125

    /**
     * Single player shared by ringing and test playback; null means nothing is loaded.
     */
    var mp: MediaPlayer? = null
    /**
     * The running fade, kept so that stopping playback can cancel it.
     */
    private var fadeInJob : Job? = null

    /**
     * Preselects the current tone (saved or system default) in the picker, when one exists.
     */
    fun pickRingtoneIntent(context: Context): Intent {
        val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
        intent.putExtra(
            RingtoneManager.EXTRA_RINGTONE_TYPE,
            RingtoneManager.TYPE_RINGTONE
        )
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone")
        getRingtoneUri(context)?.let{
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, it)
        }
        return intent
    }

    fun pickRingtoneIntent(context: Context, uri: Uri, contactName: String): Intent {
        val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
        intent.putExtra(
            RingtoneManager.EXTRA_RINGTONE_TYPE,
            RingtoneManager.TYPE_RINGTONE
        )
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, contactName)
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri)
        return intent
    }

    /**
     * A null URI is stored as an empty string, which getRingtoneUri reads as unset and replaces
     * with the system default.
     */
    fun saveRingtoneForAllContacts(context: Context, uri: Uri?){
        if(uri == null) {
            PreferenceService.setString(context, "pRingtone", "")
            return
        }
        PreferenceService.setString(context, "pRingtone", uri.toString())
    }

    fun getDefaultRingtoneUri(context: Context) : Uri? {
        return RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE)
    }

    fun getRingtoneUri(context: Context): Uri? {
        val defaultRingtone = getDefaultRingtoneUri(context)

        return PreferenceService.getString(context, "pRingtone", "").let { pringtone ->
            if (pringtone != "") {
                Uri.parse(pringtone)
            } else {
                defaultRingtone
            }
        }
    }

    fun checkDefaultRingtoneIsEmpty(context: Context): Boolean{
        val uri =  RingtoneManager.getActualDefaultRingtoneUri(
            context,
            RingtoneManager.TYPE_RINGTONE
        )
        // A null default URI counts as empty, so with no system ringtone this returns true.
        return uri?.toString()?.isEmpty() ?: true
    }

    /**
     * Does nothing unless the override preference is on and the system default is empty. Reuses
     * one looping player; a player already playing is stopped and its fade cancelled, and the
     * player is reset before new data is set.
     */
    fun startRinging(context: Context, contact: Contact? = null) {
        if (!fsciOverride(context)) return
        if (mp == null) {
            mp = MediaPlayer()
        }
        else if(mp!!.isPlaying){
            mp?.stop()
            cancelFadeInJob(context)
        }

        mp?.apply {
            reset()
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .build()
            )
            isLooping = true
            // A contact without its own ringtone falls back to the app-wide choice, as does a call
            // with no contact.
            val uri: Uri? =
                if(contact == null)
                    getRingtoneUri(context)
                else
                    if(contact.hasRingtone(context))
                        contact.getRingtoneUri(context)
                    else
                        getRingtoneUri(context)
            // With no URI, the player stays reset and silent, and it is not released.
            uri?.let{
                try {
                    setDataSource(context, it)
                    prepare()
                    start()
                    startFadeIn(context)
                } catch (e: Exception) {

                }
            }
        }
    }

    /**
     * Returns true only when the override applies and a player existed and was released.
     */
    fun endRingtone(context: Context) : Boolean {
        if (!fsciOverride(context)) return false
        if (mp != null) {
            cancelFadeInJob(context)
            mp?.stop()
            mp?.release()
            mp = null
            return true
        }
        return false
    }


    fun endTestDefaultRingtone(context: Context){
        if(mp != null && mp!!.isPlaying) {
            cancelFadeInJob(context)
            mp?.stop()
            mp?.release()
            mp = null
        }
    }
    /**
     * Acts as a toggle: a call while playing stops the preview, and the next call starts a new
     * player.
     */
    fun testDefaultRingtone(context: Context) {
        if(mp != null && mp!!.isPlaying) {
            cancelFadeInJob(context)
            mp?.stop()
            mp?.release()
            mp = null
            return
        }

        mp = MediaPlayer()
        try {
            mp?.apply {
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .build()
                )
                // Plays once, unlike startRinging, which loops.
                isLooping = false
                getRingtoneUri(context)?.let{ uri ->
                    setDataSource(context, uri)
                    prepare()
                    start()
                    startFadeIn(context)
                }
            }
        } catch(e: Exception) {

        }
    }

    private fun startFadeIn(context: Context){
        // "0" disables the fade, "1" selects the short fade, and any other value selects the long
        // fade.
        val strategy = PreferenceService.getString(context, "pRingtoneFadeIn", "0")
        if(strategy == "0")
            return
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        backupRingtoneVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING)
        LOG.i("backupRingtoneVolume = $backupRingtoneVolume")

        val stepCount = 100
        // Each step waits 40 ms (short) or 100 ms (long); the steps run from 0 to 100, so a fade
        // lasts about 4.04 s or 10.1 s.
        val durationMs = when(strategy){
            "1" -> 4000/stepCount
            else -> 10000/stepCount
        }

        val minVolumeValue = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                audioManager.getStreamMinVolume(AudioManager.STREAM_RING)
            else
                0

        // A fade runs only when the ring volume is more than one step above the minimum; at volume
        // 1 with minimum 0, playback stays at full player volume.
        if (backupRingtoneVolume - minVolumeValue > 1) {
            // Starts silent so the first step does not jump to full volume.
            setStreamVolume(audioManager, 0.0f)
            // The job runs on GlobalScope, so it is not tied to any screen and ends only when it
            // finishes or cancelFadeInJob is called.
            fadeInJob =  GlobalScope.launch(Dispatchers.Default) {
                for (step in 0..stepCount) {
                    delay(durationMs.toLong())
                    // Step 50 gives 50/100 = 0.5, and step 100 gives 1.0.
                    setStreamVolume(audioManager, step.toFloat() / stepCount)
                }
            }
        }

    }

     private fun cancelFadeInJob(context: Context){
        LOG.i("cancelFadeInJob")
        fadeInJob?.cancel()
    }


    /**
     * Scales only the player's own left and right volume (0.0 to 1.0); the system stream volume is
     * not changed here.
     */
    internal fun setStreamVolume(audioManager: AudioManager, volume: Float){
        LOG.i("setStreamVolume $volume")
        try {
            mp?.setVolume(volume, volume)
        } catch (e : Exception){

        }

    }

    /**
     * Both conditions must hold, so a device with any system default ringtone never rings through
     * this service.
     */
    fun fsciOverride(context: Context) : Boolean {
        return PreferenceService.getBoolean(context, "pRingtoneOverride", false) &&checkDefaultRingtoneIsEmpty(context)
    }

    /**
     * Returns an empty string if the tone cannot be resolved or read.
     */
    fun getTitleFromUri(context: Context, ringtoneUri : Uri) : String{
        try {
            val ringtone = RingtoneManager.getRingtone(context, ringtoneUri)
            return ringtone.getTitle(context)
        } catch (e: Exception) {
            return ""
        }
    }

}
