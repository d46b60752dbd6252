package logging

import android.util.Log

/** The in-call screen's trace log. */
object AppLog {
    @JvmStatic
    fun write(msg: String) {
        // Any exception from logging is swallowed, so tracing cannot break the caller.
        try { Log.i("FSCI", msg) } catch (ignored: Exception) {}
    }
}
