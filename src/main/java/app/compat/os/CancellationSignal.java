/*
 * Tracks one-time cancellation. The first cancel() marks the signal cancelled and runs the
 * registered listener; later calls return at once.
 */
package app.compat.os;

@Deprecated
public final class CancellationSignal {
    public boolean cancelled;
    public OnCancelListener listener;
    public boolean running;

    public interface OnCancelListener {
    }

    public final void cancel() {
        OnCancelListener onCancelListener;
        synchronized (this) {
            if (this.cancelled) {
                return;
            }
            this.cancelled = true;
            // running stays true while the listener runs. It is cleared and waiters on this object
            // are notified in finally, even if the listener throws.
            this.running = true;
            onCancelListener = this.listener;
        }
        // The listener runs outside the lock; waiters are woken once it has finished
        try {
            if (onCancelListener != null) {
                // The listener must be a B3.d_2, or the cast throws. When its field a is null,
                // b.d() and then c.run() are called instead.
                B3.d_2 cancelHandler = (B3.d_2) onCancelListener;
                Runnable runnable = cancelHandler.a;
                if (runnable == null) {
                    cancelHandler.b.d();
                    cancelHandler.c.run();
                } else {
                    runnable.run();
                }
            }
        } finally {
            synchronized (this) {
                this.running = false;
                notifyAll();
            }
        }
    }
}
