package app.bottombar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.welvono.fsci.view.main.MultiActionSheet;

import kotlin.jvm.internal.Intrinsics;
import review.ReviewLaunchListener;
import utils.DimensionUtils;

/**
 * Handles the review-info task: on success launches the review dialog, on failure opens the store
 * page instead.
 */
public final class ReviewFlowCompleteListener implements h6.b_2 {
    public final U6.e_2 manager;
    public final MultiActionSheet fragment;

    public ReviewFlowCompleteListener(U6.e_2 reviewManager, MultiActionSheet multiActionSheet) {
        this.manager = reviewManager;
        this.fragment = multiActionSheet;
    }

    @Override
    public final void b(h6.e_2 task) {
        MultiActionSheet.MultiActionSheetCompanion multiActionSheetCompanion = MultiActionSheet.Companion;
        U6.e_2 reviewManager = this.manager;
        Intrinsics.checkNotNullParameter(reviewManager, "$manager");
        Fragment fragment2 = this.fragment;
        Intrinsics.checkNotNullParameter(fragment2, "this$0");
        Intrinsics.checkNotNullParameter(task, "task");
        if (task.l()) {
            U6.a_2 reviewInfo = (U6.a_2) task.i();
            Activity activity = fragment2.b0();
            h6.u_2 launchTask;
            // When reviewInfo.b() is true the launch task is completed at once with null and no
            // dialog activity is started.
            if (reviewInfo.b()) {
                launchTask = new h6.u_2<>();
                launchTask.p(null);
            } else {
                Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                intent.putExtra("confirmation_intent", reviewInfo.a());
                // Passing the current system UI visibility lets the dialog activity match the
                // caller's window.
                intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                h6.f_2 taskSource = new h6.f_2<>();
                Handler handler = reviewManager.b;
                // The result receiver completes taskSource when the dialog activity reports back
                // on the manager's handler.
                intent.putExtra("result_receiver", new U6.d_2(handler, taskSource));
                activity.startActivity(intent);
                launchTask = taskSource.a;
            }
            Intrinsics.checkNotNullExpressionValue(launchTask, "launchReviewFlow(...)");
            launchTask.m(new ReviewLaunchListener(fragment2));
            return;
        }
        // A failed request falls back to opening the app's own store page.
        Context context = fragment2.d0();
        String packageName = fragment2.d0().getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
        DimensionUtils.openStorePage(context, packageName);
    }
}
