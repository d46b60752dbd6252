/*
 * Single-method callback for reacting to a periodic refresh.
 */
package com.welvono.fsci.model.callcontext

interface PeriodicRefreshListener {
    fun onPeriodicRefresh()
}
