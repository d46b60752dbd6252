/*
 * Kotlin callback that takes a list result for IncallActivity. It ignores the list's contents and
 * runs a DispatchRunnable, built from the value 2 and the activity, on the UI thread.
 */
package app.incall2;

import android.app.Activity;

import com.welvono.fsci.view.IncallActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import tasks.DispatchRunnable;

public final class IncallListCallback implements Function1<Object, Object> {
    public final IncallActivity companion;

    public IncallListCallback(IncallActivity companion) {
        this.companion = companion;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast throws ClassCastException for an argument that is not a List; the elements are
        // never read.
        List imageResult = (List) obj;
        IncallActivity.Companion windowHelper = IncallActivity.Companion;
        Activity activity = this.companion;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // runOnUiThread runs the task at once when already on the UI thread and otherwise posts
        // it.
        activity.runOnUiThread(new DispatchRunnable(2, activity));
        return Unit.INSTANCE;
    }
}
