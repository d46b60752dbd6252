/*
 * A Kotlin () -> Unit callback that finishes the preview activity it was built with. It can be
 * passed wherever such a lambda is expected.
 */
package app.bottombar;

import android.app.Activity;

import com.welvono.fsci.view.main.PreviewActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class FinishActivityAction implements Function0<Unit> {
    public final PreviewActivity activity;

    public FinishActivityAction(PreviewActivity previewActivity) {
        this.activity = previewActivity;
    }

    @Override
    public final Unit invoke() {
        int defaultContactType = PreviewActivity.defaultContactType;
        Activity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // finish() only asks the system to close the activity and returns at once, so Unit is
        // returned before the activity is gone.
        activity.finish();
        return Unit.INSTANCE;
    }
}
