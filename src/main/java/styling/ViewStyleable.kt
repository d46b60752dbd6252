package styling

/**
 * A view that takes its colours (and, for text, its typeface and size) from the design
 * preferences ("design*" keys of the default shared preferences). applyTheme reads them again,
 * so a screen calls it on each ViewStyleable after the user changes the design.
 */
interface ViewStyleable {
    /**
     * It is called again after the design changes, so it must read the preferences each time.
     */
    fun applyTheme()
}
