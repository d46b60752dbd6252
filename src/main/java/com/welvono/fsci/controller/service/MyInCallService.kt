/*
 * Receives telecom call events as the system's in-call service and keeps one call context per
 * added call in a shared registry manager. Each added call is either declined at once or wrapped
 * in a context that is then stored, notified and made current while holding the manager's lock.
 * Audio-state changes are passed on to every view under each context's call view that implements
 * CallAudioListener. The remaining callbacks log or do no more than the base class.
 */
package com.welvono.fsci.controller.service

import android.os.Bundle
import android.telecom.Call
import android.telecom.CallAudioState
import android.telecom.InCallService
import android.util.Log
import app.avatar.ContactAvatar
import app.incall.CallContext
import app.contacts.cache.AddCallContextCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import crypto.aead.CallNotificationHelper
import app.registry.CallServiceRegistry
import app.contacts.ContactCapabilities
import app.call.ui.CallAudioListener
import app.views.collectViews

class MyInCallService : InCallService() {
    override fun onCallAdded(call: Call) {
        // A failure while logging is swallowed so it never stops the call from being handled.
        try {
            Log.i("FSCI", "callState = " + call.state)
        } catch (e: Exception) {
        }
        // Only a ringing call whose contact is a ContactAvatar is checked; reject(false, null)
        // declines without sending a text reply. A blocked call is declined before it rings, so it
        // gets no call context, screen or notification.
        val caller = CallContext.getPhoto(this, call)
        if (call.state == Call.STATE_RINGING && caller is ContactAvatar && ContactCapabilities.shouldReject(this, caller)) {
            call.reject(false, null)
            return
        }
        // Inside apply, this is the builder, so the service must be named as this@MyInCallService.
        val callContext =
            CallContext.CallContextBuilder(this).apply {
                callContext.inCallService = this@MyInCallService
                call.registerCallback(callContext.CallStateCallback())
                callContext.call = call
                callContext.contact = caller
                callContext.phoneNumber = CallContext.getPhoneNumber(call)
                // onRinging runs only for a call that arrives ringing, and wasActive is set only
                // for one that arrives active. A call in any other state gets neither.
                if (call.state == Call.STATE_RINGING) {
                    CallContext.onRinging(context, callContext)
                }
                if (call.state == Call.STATE_ACTIVE) {
                    callContext.wasActive = true
                }
                callContext.manager = CallServiceRegistry.callContextManager
            }.build()

        // Storing the context, showing its notification, starting the background work and
        // switching to it happen under the manager's lock. Other code that locks the same manager
        // sees them as one step.
        synchronized(CallServiceRegistry.callContextManager) {
            CallServiceRegistry.callContextManager.callContexts.add(callContext)
            CallNotificationHelper.showNotification(this, callContext)
            // The coroutine runs in the global scope on the IO dispatcher, so it is not cancelled
            // when this service is destroyed.
            GlobalScope.launch(Dispatchers.IO, block = AddCallContextCoroutine(this, callContext))
            CallServiceRegistry.callContextManager.switchCallContext(this, callContext, true)
        }
    }

    override fun onConnectionEvent(call: Call?, event: String?, extras: Bundle?) {
        super.onConnectionEvent(call, event, extras)
        try {

            Log.i("FSCI", "onConnectionEvent $event")
        } catch (e: Exception) {
        }
    }

    override fun onCallAudioStateChanged(audioState: CallAudioState?) {
        super.onCallAudioStateChanged(audioState)
        try {

            Log.i("FSCI", "onCallAudioStateChanged $audioState")
        } catch (e: Exception) {
        }
        // A null audio state reaches no view, and a context without a call view is skipped because
        // let then yields null.
        CallServiceRegistry.callContextManager.callContexts.forEach {
            if (audioState != null) {
                it.callView?.let { callView -> callView.collectViews() }?.forEach { childView ->
                    if (childView is CallAudioListener) {
                        (childView as CallAudioListener).onCallAudioStateChanged(audioState)
                    }
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        try {

            Log.i("FSCI", "*** MyInCallService onCreate")
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {

            Log.i("FSCI", "*** MyInCallService onDestroy")
        } catch (e: Exception) {
        }
    }

    override fun onBringToForeground(showDialpad: Boolean) {
        super.onBringToForeground(showDialpad)
        CallServiceRegistry.callContextManager
    }
}
