/*
 * Gives call-screen widgets shortcuts to the call, contact and in-call service held by their
 * CallViewLayout's call context, read anew on each access.
 */
package com.welvono.fsci.view.view.widgets

import android.telecom.Call
import com.welvono.fsci.controller.service.MyInCallService
import app.incall.CallContext
import app.avatar.AvatarSource
import com.welvono.fsci.view.view.CallViewLayout

interface CallWidget : CallViewHost {


    override var myCallViewLayout: CallViewLayout

    val callContext: CallContext get() = myCallViewLayout.callContext

    val call: Call? get() = myCallViewLayout.callContext.call

    val contact: AvatarSource get() = myCallViewLayout.callContext.contact

    val service: MyInCallService? get() = myCallViewLayout.callContext.inCallService


    /**
     * True when the call or its details are null; otherwise true only if every bit in test is set
     * in the call capabilities.
     */
    fun Call?.callHasCapability(test: Int): Boolean {
        return ((this == null) || (details == null) || (test == (details
            .callCapabilities and test)))
    }


}
