package com.welvono.fsci.view.view.widgets

/**
 * Implement this interface on dialogs that must be closed with a nice
 * swipe down animation.
 */
interface CloseAnimationBehavior {
    /**
     * Duration is in milliseconds by the usual Android animation convention.
     */
    fun closeWithAnimation(duration: Long)
}
