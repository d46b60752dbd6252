/*
 * Single-method callback notified when the proximity speaker state changes.
 */
package com.welvono.fsci.model.callcontext

interface ProximitySpeakerStateChangedListener {
    fun onProximitySpeakerStateChanged()
}
