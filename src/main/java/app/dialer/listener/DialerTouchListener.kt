package app.dialer.listener

import android.content.Context
import android.media.ToneGenerator
import android.os.Vibrator
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.preference.PreferenceManager
import com.welvono.fsci.view.main2.dialer.DialerFragment
import settings.ToneVolume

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
                // A missing key reads as "1" (Low). Any value other than 1, 2 or 3 means NoSound.
                val value = prefs.getString("designDialerVolume", "1")!!
                
                val volume = when (value) {
                    "1" -> ToneVolume.Low
                    "2" -> ToneVolume.Medium
                    "3" -> ToneVolume.High
                    else -> ToneVolume.NoSound
                }
                
                // A failed creation falls back to the previously stored generator
                val toneGenerator: ToneGenerator? = when (volume) {
                    ToneVolume.NoSound -> null
                    ToneVolume.Low -> try {
                        ToneGenerator(3, 33).also { fragment.toneGenerator = it }
                    } catch (e: Exception) {
                        fragment.toneGenerator
                    }
                    ToneVolume.Medium -> try {
                        ToneGenerator(3, 66).also { fragment.toneGenerator = it }
                    } catch (e: Exception) {
                        fragment.toneGenerator
                    }
                    ToneVolume.High -> try {
                        ToneGenerator(3, 100).also { fragment.toneGenerator = it }
                    } catch (e: Exception) {
                        fragment.toneGenerator
                    }
                }
                // NoSound leaves the stored generator untouched and plays nothing.
                toneGenerator?.startTone(toneType)
                
                val ctx = fragment.requireContext()
                val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ctx)
                // When enabled, each press also vibrates for 40 ms.
                if (sharedPrefs.getBoolean("designDialerVibrate", false)) {
                    val vibrator = ctx.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    vibrator.vibrate(40L)
                }
            }
            MotionEvent.ACTION_UP -> {
                fragment.toneGenerator?.stopTone()
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false
    }
}
