package app.incall

/** A call-screen view that lays itself out again when its call context asks it to refresh. */
interface CallWidgetListener {
    fun updatePadding()

    /**
     * By default refresh only redoes the padding; an implementer overrides it to redraw more.
     */
    fun refresh() = updatePadding()
}
