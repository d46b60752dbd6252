/*
 * Callback contract for reacting when the telecom call audio state changes.
 */
package app.call.ui

import android.telecom.CallAudioState

public interface CallAudioListener {
   public abstract fun onCallAudioStateChanged(callAudioState: CallAudioState)
}
