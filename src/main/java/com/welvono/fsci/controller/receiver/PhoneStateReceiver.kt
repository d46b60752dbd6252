/*
 * Turns phone state broadcasts into call actions. Ringing passes the caller number to
 * CallBackActions, off-hook reports a call in progress, and idle either cleans up or looks for
 * missed calls. The companion keeps the ringing flag and the last state across broadcasts, so the
 * order of states decides which idle branch runs. Each action runs in a main-thread coroutine.
 */
package com.welvono.fsci.controller.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import android.telephony.TelephonyManager

import com.welvono.fsci.controller.util.DebugLog
import com.welvono.fsci.controller.service.CallBackActions
import com.welvono.fsci.controller.service.CallCleaner
import com.welvono.fsci.controller.service.CallLogReader
import com.welvono.fsci.controller.service.CallSettings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PhoneStateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        try {
            val state = intent.getStringExtra(TelephonyManager.EXTRA_STATE)
            val number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)
            DebugLog.log("OnPhoneStateReceiver onReceive state = $state number = $number")

            // Broadcasts that repeat the last state are dropped. So are broadcasts without a
            // number, and their state is never recorded; because lastState starts as an empty
            // string, the first real state always passes.
            if (state == lastState || number == null) return
            lastState = state!!

            val pref = PreferenceManager.getDefaultSharedPreferences(context)
            if (!pref.getBoolean("pRunOnStartup", true)) return
            try {
                if (state == TelephonyManager.EXTRA_STATE_RINGING)
                {
                    if (CallSettings.isOptionEnabled(context, "incomingCall")) {
                        val number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)!!
                        GlobalScope.launch(Dispatchers.Main) {
                            if (CallBackActions.isAllowed(context)) {
                                DebugLog.log("onIncomingCall")
                                CallBackActions.onIncomingCall(context.applicationContext, number)
                            }
                        }
                    }
                    // This is set even when the incoming option is off, so the next IDLE is still
                    // treated as the end of a ringing call.
                    wasRinging = true
                }
                if (state == TelephonyManager.EXTRA_STATE_IDLE) {
                    DebugLog.log("EXTRA_STATE_IDLE missed = $wasRinging")
                    // Trace RINGING, then OFFHOOK, then IDLE: OFFHOOK resets the flag, so the IDLE
                    // runs the cleaner. Trace RINGING, then IDLE: the flag is still true, so the
                    // missed-call branch runs.
                    if (!wasRinging) {
                        CallCleaner.clean(context)
                    } else if (CallSettings.isOptionEnabled(context, "missedCall")) {
                        wasRinging = false
                        GlobalScope.launch(Dispatchers.Main) {
                            if (CallBackActions.isAllowed(context)) {
                                // The call log is read only after this 1500 ms pause. A null or
                                // empty result falls back to the close action.
                                delay(1500)
                                val list = CallLogReader.readCalls(context.applicationContext)
                                if (list != null && list.size > 0) {
                                    CallBackActions.onMissedCall(context.applicationContext, list)
                                } else {
                                    CallBackActions.onCloseOnCall(context.applicationContext)
                                }
                            }
                        }

                    } else {
                        GlobalScope.launch(Dispatchers.Main) {CallBackActions.onCloseOnCall(context.applicationContext) }
                    }
                }
                if (state == TelephonyManager.EXTRA_STATE_OFFHOOK) {
                    DebugLog.log("CALL_STATE_OFFHOOK")
                    GlobalScope.launch(Dispatchers.Main) { CallBackActions.onGoCalling(context.applicationContext) }
                    wasRinging = false
                }
            } catch (e: Exception) {
                DebugLog.logError("erreur sur changement detat de telephone", e)
            }
        } catch (e: Exception) {
            DebugLog.logError("erreur sur emission d'appel", e)
        }
        DebugLog.log("fin de onReceive")
    }

    companion object {
        /**
         * These live in the companion because the system creates a new receiver instance for each
         * broadcast. They last only as long as the process.
         */
        private var wasRinging: Boolean = false
        private var lastState: String? = ""
    }

}
