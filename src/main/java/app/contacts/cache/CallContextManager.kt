/*
 * Switches the in-call screen to a call context. When allowed, it holds the previously active
 * call, releases its owner and replaces it. It then unholds whichever call is active, brings up
 * IncallActivity, and dismisses the call bubble if it is showing.
 */
package app.contacts.cache

import android.content.Context
import android.content.Intent
import android.telecom.Call

import com.welvono.fsci.view.IncallActivity

import app.registry.CallServiceRegistry
import app.incall.CallContext

class CallContextManager {
    val callContexts: ArrayList<CallContext> = arrayListOf()
    var activeCallContext: CallContext? = null

    fun switchCallContext(context: Context, callContext: CallContext, autoshow: Boolean) {
        if (activeCallContext != null) {
            // With autoshow set and the active call not missed, the active call stays and the new
            // callContext is dropped, though the screen is still shown.
            if (!autoshow|| activeCallContext!!.missed) {
                activeCallContext?.let {
                        it.call?.hold()
                        it.owner = null
                    }
                activeCallContext?.owner = null
                activeCallContext = callContext
            }
        } else {
            activeCallContext = callContext
        }

        activeCallContext?.unholdCall(context)

        var intent = Intent(context, IncallActivity::class.java)
        intent.action = "ACTION_SET_CALLCONTEXT"
        // Needed because the activity is started from the application context, which has no task
        // of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        context.applicationContext.startActivity(intent)

        CallServiceRegistry.bubbleCallHandle.run {
            view?.let {
                dismissFromUIThread(context)
            }
        }
    }
}
