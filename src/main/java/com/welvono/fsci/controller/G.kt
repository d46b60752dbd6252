package com.welvono.fsci.controller

import com.welvono.fsci.controller.service.CallContextService
import com.welvono.fsci.controller.service.OverlayService
import com.welvono.fsci.model.callcontext.CallContext

/**
 * Process-wide state of the call engine: the one CallContextService (the calls in progress) and
 * the one OverlayService, plus flags shared by the startup screens.
 */
object G {
    /**
     * One instance per process; callContexts and currentCallContext below read through it.
     */
    val callContextService = CallContextService()
    /**
     * The overlay state lives here for the whole process, across activities.
     */
    val overlayService = OverlayService()

    val callContexts: ArrayList<CallContext>
        get() = callContextService.callContexts

    val currentCallContext: CallContext?
        get() = callContextService.currentCallContext

    /** Set once the ad consent form has failed to load or has been shown, so it is not asked again. */
    var loadMopubConsentFailedOrDisplayedOnce = false

    /** The strip of call contexts shows when more than one call is in progress. */
    fun isContextViewsVisible(): Boolean = callContexts.size > 1
}
