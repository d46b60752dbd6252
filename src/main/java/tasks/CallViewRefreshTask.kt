package tasks

import app.incall.ContextsChangeListener
import app.views.collectViews
import com.welvono.fsci.view.view.CallViewLayout
import java.util.TimerTask

/** The call view's one-second tick: refreshes, on the UI thread, the views that follow the time. */
class CallViewRefreshTask(private val callViewLayout: CallViewLayout) : TimerTask() {
    override fun run() {
        // A TimerTask runs on the timer's thread; posting moves the view work onto the UI thread.
        callViewLayout.post {
            for (v in callViewLayout.collectViews()) {
                if (v is ContextsChangeListener) {
                    // For each view the steps run in this order: duration, changed items, then the
                    // contexts callback.
                    v.updateDuration()
                    v.refreshChangedItems()
                    v.onContextsChanged()
                }
            }
        }
    }
}
