/*
 * Gives views a shared CallViewLayout slot, plus static helpers that read the call, contact and
 * in-call service from that layout's callContext.
 */
package com.welvono.fsci.view.view.widgets

import com.welvono.fsci.view.view.CallViewLayout

interface CallViewHost {
    var myCallViewLayout: CallViewLayout

    object CallHelper {
        @JvmStatic
        fun getCall2(host: CallViewHost) = host.myCallViewLayout.callContext.call
        @JvmStatic
        fun getContact2(host: CallViewHost) = host.myCallViewLayout.callContext.contact
        @JvmStatic
        fun getService2(host: CallViewHost) = host.myCallViewLayout.callContext.inCallService
    }
}
