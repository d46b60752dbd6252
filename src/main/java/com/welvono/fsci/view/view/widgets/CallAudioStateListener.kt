/*
 * Callback that receives a call's audio state, which may be null.
 */
package com.welvono.fsci.view.view.widgets

import android.telecom.CallAudioState

interface CallAudioStateListener {
    fun onCallAudioStateChanged(audioState: CallAudioState?)
}
