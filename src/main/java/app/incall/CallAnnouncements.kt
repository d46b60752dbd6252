package app.incall

import android.content.Context
import android.hardware.camera2.CameraManager
import app.contacts.cache.TtsSpeaker
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.coroutines.coroutineContext

/** Speaks the incoming-call label through the shared text-to-speech engine. */
fun notifyIncomingCall(context: Context, msg: String) = TtsSpeaker.speak(context, msg)

/** Speaks the outgoing-call label. */
fun notifyOutgoingCall(context: Context, msg: String) = TtsSpeaker.speak(context, msg)

/** Speaks the missed-call label. */
fun notifyMissedCall(context: Context, msg: String) = TtsSpeaker.speak(context, msg)

/** Blinks the torch of the given camera, half a second on and half off, until cancelled. */
suspend fun flashTorch(camManager: CameraManager, cameraId: String) {
    var on = false
    try {
        // Cancellation ends the loop at the next delay.
        while (coroutineContext.isActive) {
            // The first pass turns the torch on.
            on = !on
            camManager.setTorchMode(cameraId, on)
            delay(500)
        }
    } finally {
        // Runs on cancellation too, so the torch is never left on; an error here is ignored so it
        // does not replace the cancellation.
        try { camManager.setTorchMode(cameraId, false) } catch (ignored: Exception) {}
    }
}
