package app.incall

/**
 * A call-screen view refreshed once a second: the strip of calls redraws the calls whose type
 * changed, the duration label shows the time again.
 */
interface ContextsChangeListener {
    /**
     * Empty defaults let a view implement only the callbacks it needs.
     */
    fun refreshChangedItems() {}

    fun updateDuration() {}

    /** The calls changed (one joined, left or can now be merged). */
    fun onContextsChanged() {}
}
