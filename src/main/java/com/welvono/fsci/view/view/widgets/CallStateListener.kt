package com.welvono.fsci.view.view.widgets

/**
 * Interface meant for any widget that need to listen to the state of a call
 */
interface CallStateListener {
    /**
     * Triggered when the state of the call changes
     */
    fun onStateChange(newState: Int)

    /**
     * Second callback for the end of the active-state transition, separate from onStateChange.
     */
    fun onStateActiveEndTransition()
}
