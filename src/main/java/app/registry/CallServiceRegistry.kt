package app.registry

import app.contacts.cache.CallContextManager
import app.contacts.cache.OverlayController
import crypto.aead.CallNotificationHelper

/**
 * The in-call engine's shared parts: the manager of the current call contexts, the floating
 * bubble shown while the call screen is minimized, and the call notification.
 */
object CallServiceRegistry {
    @JvmField
    val callContextManager = CallContextManager()

    /**
     * bubbleCallHandle below is this same instance, so both names reach one overlay.
     */
    @JvmField
    val overlayService = OverlayController()

    /** The bubble is the overlay's main view. */
    @JvmField
    val bubbleCallHandle = overlayService

    /**
     * Holds the CallNotificationHelper object itself rather than a new instance; JvmField lets
     * Java read it as a static field.
     */
    @JvmField
    val serviceController = CallNotificationHelper
}
