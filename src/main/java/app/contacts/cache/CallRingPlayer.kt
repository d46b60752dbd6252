/*
 * Plays a call's ringtone through one MediaPlayer kept in this object, and can fade it in.
 * playRingtone chooses the contact's own ringtone, or else the URI from getRingtoneUri. It
 * prepares and starts the player in a loop, then calls startFadeIn. startFadeIn launches a
 * coroutine that raises the player volume step by step. The player, the saved ring volume and the
 * fade job are shared static state, and playRingtone cancels a running fade before it reuses the
 * player.
 */
package app.contacts.cache

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.preference.PreferenceManager
import app.avatar.ContactAvatar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object CallRingPlayer {
    @JvmField
    var player: MediaPlayer? = null
    @JvmField
    var backupVolume = -1
    @JvmField
    var fadeInJob: Job? = null

    @JvmStatic
    fun getRingtoneUri(context: Context): Uri? {
        // The system default ringtone is the fallback. A stored pRingtone that differs from the
        // preference's default replaces it, so the result is null only when both give nothing.
        var uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE)
        val pRingtone = PreferenceManager.getDefaultSharedPreferences(context)
            .getString("pRingtone", "")
        if (pRingtone != "")
            uri = Uri.parse(pRingtone)
        return uri
    }

    @JvmStatic
    fun startFadeIn(context: Context) {
        var sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val pRingtoneFadeIn = sharedPreferences.getString("pRingtoneFadeIn", "0")
        // "0" is both the default and the off value, so with no saved setting no fade runs and the
        // player keeps full volume.
        if (pRingtoneFadeIn != "0") {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            backupVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING)

            try {
                Log.i("FSCI", "backupRingtoneVolume = $backupVolume")
            } catch (_: Exception) {
            }

            var minStreamVolume = 0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                minStreamVolume = AudioVolumeUtil.getMinVolume(audioManager)
            // Skips the fade when the ring stream is within one step of its minimum. For example,
            // volume 1 with minimum 0 gives 1 <= 1, so the method returns. Before Android P the
            // minimum is taken as 0.
            if (backupVolume - minStreamVolume <= 1) return

            // "1" selects a 4-second fade, and any other non-zero value selects 10 seconds.
            val duration = when (pRingtoneFadeIn) {
                "1" -> 4000
                else -> 10000
            }

            val steps = 100
            // Integer division gives 40 ms per step for 4000 ms, or 100 ms per step for 10000 ms.
            val time = duration / steps

            try {
                Log.i("FSCI", "setStreamVolume 0.0")
            } catch (_: Exception) {
            }
            try {
                // Silences the player, which is already playing, so the fade starts from zero.
                player?.setVolume(0f, 0f)
            } catch (_: Exception) {
            }

            // Raises the player volume from 0 to 1 in equal steps over the chosen duration
            fadeInJob = GlobalScope.launch(Dispatchers.Default) {
                // 0..steps runs 101 iterations. Each one waits before it sets the volume, so the
                // last sets exactly 1.0 after about 101 × 40 = 4040 ms on the short setting.
                for (i in 0..steps) {
                    delay(time.toLong())

                    val mVolume = i.toFloat() / steps

                    try {
                        Log.i("FSCI", "setStreamVolume $mVolume")
                    } catch (_: Exception) {
                    }
                    try {
                        player?.setVolume(mVolume, mVolume)
                    } catch (_: Exception) {
                    }
                }
            }
        }
    }

    @JvmStatic
    fun cancelFadeIn() {
        try {
            Log.i("FSCI", "cancelFadeInJob")
        } catch (_: Exception) {
        }
        // Cancelling stops further steps only. The volume stays at the last step reached.
        fadeInJob?.cancel()
    }

    @JvmStatic
    fun playRingtone(context: Context, contact: ContactAvatar?) {
        // One player is reused. If it is already playing, it is stopped and its fade is cancelled
        // so the old job cannot change the new ringtone's volume; reset() takes it back to idle,
        // where it accepts new data.
        if (player == null) {
            player = MediaPlayer()
        } else if (player!!.isPlaying) {
            player!!.stop()
            cancelFadeIn()
        }
        player?.apply {
            reset()
            val audioAttributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .build()
            setAudioAttributes(audioAttributes)
            isLooping = true

            var uri: Uri? = null
            if (contact != null && contact.hasRingtone(context))
                uri = contact.getRingtone(context)
            else
                uri = getRingtoneUri(context)

            if (uri != null) {
                try {
                    // A failure in setDataSource, prepare or start is swallowed, so nothing plays
                    // and no fade starts.
                    setDataSource(context, uri)
                    prepare()
                    start()
                    startFadeIn(context)
                } catch (_: Exception) {
                }
            }
        }
    }
}
