/*
 * Reacts to the outgoing-call broadcast. When both the startup preference and the outgoing-call
 * option are on, it reads the dialled number and hands it to CallBackActions on the main thread,
 * but only if CallBackActions allows it. Any exception raised before the coroutine starts is
 * logged and swallowed.
 */
package com.welvono.fsci.controller.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager

import com.welvono.fsci.controller.util.DebugLog
import com.welvono.fsci.controller.service.CallBackActions
import com.welvono.fsci.controller.service.CallSettings

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OutgoingCallReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        DebugLog.log("onCallReceiver")

        try
        {
            val pref = PreferenceManager.getDefaultSharedPreferences(context)
            // The default is true, so a missing key counts as enabled.
            if (!pref.getBoolean("pRunOnStartup", true)) return
            if (!CallSettings.isOptionEnabled(context, "outgroingCall")) return

            // If the extra is absent, the !! throws, and the catch below only logs it.
            val number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER)!!
            GlobalScope.launch(Dispatchers.Main) {
                if (CallBackActions.isAllowed(context)) {
                    delay(250)
                    CallBackActions.onOutgoingCall(context.applicationContext, number)
                }
            }
        }
        catch (e:Exception)
        {
            DebugLog.logError("erreur sur emission d'appel", e)
        }
    }

}
