/*
 * Single-method callback for reacting to a change in call context views.
 */
package com.welvono.fsci.model.callcontext

interface CallContextsViewListener {
    fun onCallContextsViewChanged()
}
