package com.welvono.fsci.testing

import org.robolectric.shadows.ShadowLooper

/** Runs the main looper until [condition] holds, for work that ends on other threads (about 8 s). */
fun waitFor(what: String, condition: () -> Boolean) {
    // 400 rounds with a 20 ms sleep each give about 8 s before the timeout.
    repeat(400) {
        ShadowLooper.idleMainLooper()
        if (condition()) return
        Thread.sleep(20)
    }
    throw AssertionError("timed out: $what")
}
