package com.welvono.fsci.view.main

import com.google.android.material.floatingactionbutton.FloatingActionButton

/** Readies the main screen's floating button for a screen that sets its own icon and action. */
fun FloatingActionButton.reset() {
    // Clears the previous screen's action, so a tap before the new screen sets its own does
    // nothing.
    setOnClickListener(null)
    show()
}
