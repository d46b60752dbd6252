package app.incall

/** A call-screen view that shows the proximity-speaker state and redraws it on refresh. */
interface ProximityView {
    /**
     * There is no default; each view redraws its own state.
     */
    fun refresh()
}
