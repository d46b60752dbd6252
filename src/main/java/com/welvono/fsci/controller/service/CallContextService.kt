/*
 * Keeps the list of live calls and which one is current, drives IncallActivity through intents
 * whose action string says what to do, and records each added call in the history store.
 * addCallContext appends the call, shows a notification, starts a coroutine that writes history,
 * and then picks the current call. removeCallContext promotes the most recently added remaining
 * call, or stops the activity and hides the overlay once none remain. Only add and remove are
 * synchronized on the instance; the history coroutine runs outside that lock.
 */
package com.welvono.fsci.controller.service

import android.app.Application
import android.content.Context
import android.content.Intent
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.welvono.fsci.controller.G
import com.welvono.fsci.model.callcontext.CallContext
import com.welvono.fsci.model.history.HistoryPack
import com.welvono.fsci.model.history.HistoryPackViewModel
import com.welvono.fsci.model.history.PhoneCallHistory
import com.welvono.fsci.model.history.PhoneCallViewModel
import com.welvono.fsci.view.IncallActivity
import com.welvono.libcommon.controller.tool.LOG
import java.util.Date
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CallContextService {
    /**
     * Calls in the order they were added; after the current call is removed, the last element
     * becomes the new current one.
     */
    val callContexts: ArrayList<CallContext> = ArrayList()

    /**
     * Null before the first add and again after the last call is removed.
     */
    var currentCallContext: CallContext? = null

    @Synchronized
    fun addCallContext(context: Context, callContext: CallContext) {
        callContexts.add(callContext)
        NotificationService.showAskHDPictureNotification(context, callContext)

        // The caller returns before this block runs, so callContext.historyPack stays unset until
        // after the one-second delay below.
        GlobalScope.launch{
            val application = context.applicationContext as Application
            val phoneCallViewModel = PhoneCallViewModel(application)
            val phoneCallHistory = PhoneCallHistory(
                    Date().time,
                    callContext.wasRinging,
                    callContext.number,
                    callContext.contact.id,
                    callContext.contact.type)

            callContext.phoneCallHistory = phoneCallHistory

            // Pauses the coroutine for one second before the latest pack is read; phoneCallHistory
            // is already attached to callContext during the wait.
            delay(1000)

            val application1 = context.applicationContext as Application
            val model = HistoryPackViewModel(application1)
            //Is it the same history Pack ?
            val latestPack = model.latestPack
            // The call joins the latest pack when that pack's first entry has the same contact id.
            // For an unknown contact (id -1) the numbers must also match at some level other than
            // NO_MATCH or NOT_A_NUMBER. Example: two calls from contact 42 merge on the id alone,
            // while two calls with id -1 merge only if the numbers match.
            val isSamePack = latestPack?.history != null && latestPack.history[0].contactId == callContext.contact.id &&
                    (callContext.contact.id != -1L || PhoneNumberUtil.getInstance().isNumberMatch(latestPack.history[0].phoneNumber, callContext.number).let {
                        it != PhoneNumberUtil.MatchType.NO_MATCH &&
                                it != PhoneNumberUtil.MatchType.NOT_A_NUMBER
                    })
            if(isSamePack){
                callContext.historyPack = latestPack
                LOG.i("c'est le même")
                // The entry is appended in memory and then persisted through update.
                latestPack!!.history!!.add(phoneCallHistory)
                model.update(latestPack)
            }else{
                LOG.i("c'est pas le même")
                try {
                    // A new pack is stamped with the current time and starts with this call as its
                    // only entry.
                    val historyPack = HistoryPack(Date().time, mutableListOf(phoneCallHistory))
                    model.insert(historyPack)
                    callContext.historyPack = historyPack
                }catch (e: Exception){}
            }
        }

        // Runs synchronously, so the UI switches before the history coroutine has finished.
        updateCurrentCallContext(context, callContext, true)
    }

    @Synchronized
    fun removeCallContext(context: Context, contextToRemove: CallContext){
        callContexts.remove(contextToRemove)
        // Removing a call that is not current only drops it from the list and leaves the UI
        // unchanged.
        if (currentCallContext == contextToRemove) {
            if (callContexts.size == 0) {
                currentCallContext = null
                stopIncallActivity(context)

                G.overlayService.hideOverlay(context)
            } else {
                val callContext = callContexts[callContexts.size - 1]
                callContext.onSetAsCurrentCallContext(context)

                updateCurrentCallContext(context, callContext, false)
            }
        }
    }

    fun removeCallContextForPreview(context: Context, callContext: CallContext){
    }

    /**
     * Called with isNewCallContext false, it always makes callContext current. Called with true,
     * it does so only if nothing is current or the current call is missed. Example: with A current
     * and active, adding B keeps A current, but the activity intent is still sent and the overlay
     * is given B.
     */
    private fun updateCurrentCallContext(context: Context, callContext: CallContext, isNewCallContext: Boolean) {
        // A new call only replaces the current one when the current one is a missed call
        if (currentCallContext == null || !isNewCallContext || currentCallContext!!.isMissedCall) {
            // The outgoing call is paused and loses its view before the swap.
            currentCallContext?.onCallContextPause()
            currentCallContext?.callView = null
            currentCallContext = callContext
        }

        currentCallContext?.onSetAsCurrentCallContext(context)

        // The intent carries no extras, only an action. FLAG_ACTIVITY_NEW_TASK is needed because
        // it is started from the application context, not from an activity.
        val newIntent = Intent(context, IncallActivity::class.java)
        newIntent.action = "ACTION_SET_CALLCONTEXT"
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        context.applicationContext.startActivity(newIntent)

        G.overlayService.updateCurrentCallContext(context, callContext)
    }

    private fun stopIncallActivity(context: Context) {
        val myIntent = Intent(context, IncallActivity::class.java)
        myIntent.action = "ACTION_STOP"
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        context.applicationContext.startActivity(myIntent)
    }

    /**
     * Passes false, so the chosen call always becomes current.
     */
    fun switchCallContext(context: Context, callContext: CallContext) {
        updateCurrentCallContext(context, callContext, false)
    }

    /**
     * Neither parameter is used. An intent is sent only when the call context reached through G
     * has a view attached to a context, and that context starts the activity.
     */
    fun onStateChanged(callContext: CallContext, state: Int) {
        if (G.currentCallContext?.callView?.context != null) {
            val context = G.currentCallContext?.callView?.context!!
            val myIntent = Intent(context, IncallActivity::class.java)
            myIntent.action = "ACTION_ON_STATE_CHANGED"
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            context.startActivity(myIntent)
        }
    }

    fun actionMaximize(myInCallService: MyInCallService, showDialpad: Boolean) {
    }

    /**
     * Sends ACTION_MINIMIZE with the caller's context, so the new-task flag is what allows a
     * non-activity context.
     */
    fun minimize(context: Context) {
        val newIntent = Intent(context, IncallActivity::class.java)
        newIntent.action = "ACTION_MINIMIZE"
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        context.startActivity(newIntent)
    }
}
