/*
 * Plays a key tone, and optionally a short vibration, when a dialer key is pressed, and stops the
 * tone when the key is released. On each press it reads the volume preference and creates a
 * ToneGenerator at the matching volume. It then releases the fragment's previous generator and
 * stores the new one on the fragment, so the release handler stops whichever generator was stored
 * last. The listener always returns false, so the touch is not consumed and the view can still
 * handle it.
 */
package app.dialer.listener

import android.content.Context
import android.media.ToneGenerator
import android.os.Vibrator
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.preference.PreferenceManager
import com.welvono.fsci.view.main2.dialer.DialerFragment
import com.welvono.fsci.controller.service.preference.DialerVolume

class DialerTouchListener(
    val fragment: DialerFragment,
    val toneType: Int
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        try {
            Log.i("FSCI", "onTouch Incalldialkey")
        } catch (e: Exception) {
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val context = fragment.requireContext()
                val prefs = PreferenceManager.getDefaultSharedPreferences(context)
                // The preference values "1", "2" and "3" select Low, Medium and High; any other
                // string means no sound.
                val value = prefs.getString("designDialerVolume", "1")!!
                
                val volume = when (value) {
                    "1" -> DialerVolume.Low
                    "2" -> DialerVolume.Medium
                    "3" -> DialerVolume.High
                    else -> DialerVolume.NoSound
                }
                
                // A failed creation falls back to the previously stored generator
                val toneGenerator: ToneGenerator? = when (volume) {
                    // No generator is created here, so no tone plays, and the generator already
                    // stored on the fragment is left as it is.
                    DialerVolume.NoSound, DialerVolume.MatchDevice -> null
                    DialerVolume.Low -> try {
                        // The first argument is the stream type and the second is the volume on a
                        // 0 to 100 scale. The old generator is released before the new one takes
                        // its place.
                        ToneGenerator(3, 33).also { fragment.toneGenerator?.release(); fragment.toneGenerator = it }
                    } catch (e: Exception) {
                        fragment.toneGenerator
                    }
                    DialerVolume.Medium -> try {
                        ToneGenerator(3, 66).also { fragment.toneGenerator?.release(); fragment.toneGenerator = it }
                    } catch (e: Exception) {
                        fragment.toneGenerator
                    }
                    DialerVolume.High -> try {
                        ToneGenerator(3, 100).also { fragment.toneGenerator?.release(); fragment.toneGenerator = it }
                    } catch (e: Exception) {
                        fragment.toneGenerator
                    }
                }
                toneGenerator?.startTone(toneType)
                
                val ctx = fragment.requireContext()
                val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ctx)
                // Vibration is off unless designDialerVibrate is set, and each press vibrates for
                // 40 ms.
                if (sharedPrefs.getBoolean("designDialerVibrate", false)) {
                    val vibrator = ctx.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    vibrator.vibrate(40L)
                }
            }
            MotionEvent.ACTION_UP -> {
                fragment.toneGenerator?.stopTone()
            }
        }
        return false
    }
}
