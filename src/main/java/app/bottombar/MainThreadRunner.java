/*
 * Runnable that turns the thread it runs on into a looper thread. It stores a Handler for that
 * looper in MainActivity.mainHandler and queues the ContactTagBindTask on it, wrapped in a
 * HandlerRunnable.
 */
package app.bottombar;

import android.os.Handler;
import android.os.Looper;

import com.welvono.fsci.view.main.MainActivity;

import contact.list.adapters.ContactTagBindTask;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import tasks.HandlerRunnable;

public final class MainThreadRunner implements Runnable {

    public final MainActivity activity;
    public final Function0 function;

    public MainThreadRunner(MainActivity activity, ContactTagBindTask function) {
        this.activity = activity;
        this.function = function;
    }

    @Override
    public final void run() {
        MainActivity.MainActivityCompanion mainActivityCompanion = MainActivity.Companion;
        MainActivity this$0 = this.activity;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Function0 function = this.function;
        Intrinsics.checkNotNullParameter(function, "$function");
        // Looper.prepare throws if this thread already has a looper, so this must run on a fresh
        // thread.
        Looper.prepare();
        // The no-argument Handler binds to the looper just prepared here and replaces whatever
        // mainHandler held before.
        this$0.mainHandler = new Handler();
        // Posting before loop starts is fine: the message waits in the queue.
        this$0.mainHandler.post(new HandlerRunnable(2, function));
        // Blocks this thread and dispatches messages until the looper is quit.
        Looper.loop();
    }
}
