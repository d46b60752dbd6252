/*
 * Receives the result of an in-app review request made for the multi-action sheet. If the request
 * succeeded, it launches the review flow on the sheet's activity and hands the launch result to
 * ReviewLaunchListener. If the request failed, it opens the store page for this app's own package
 * instead. Nothing happens if the sheet is no longer added by the time the task completes.
 */
package app.bottombar;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.welvono.fsci.view.main.MultiActionSheet;

import kotlin.jvm.internal.Intrinsics;
import review.ReviewLaunchListener;
import rating.RatingActions;

public final class ReviewFlowCompleteListener implements OnCompleteListener<ReviewInfo> {
    public final ReviewManager manager;
    /**
     * The sheet that started the request. Its activity and context are read only after the isAdded
     * check.
     */
    public final MultiActionSheet fragment;

    public ReviewFlowCompleteListener(ReviewManager reviewManager, MultiActionSheet multiActionSheet) {
        this.manager = reviewManager;
        this.fragment = multiActionSheet;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        MultiActionSheet.Companion multiActionSheetCompanion = MultiActionSheet.Companion;
        ReviewManager reviewManager = this.manager;
        Intrinsics.checkNotNullParameter(reviewManager, "$manager");
        Fragment fragment2 = this.fragment;
        Intrinsics.checkNotNullParameter(fragment2, "this$0");
        Intrinsics.checkNotNullParameter(task, "task");
        // The task can complete after the sheet is detached. requireActivity and requireContext
        // would then throw, so the result is dropped.
        if (!fragment2.isAdded()) {
            return;
        }
        if (task.isSuccessful()) {
            // getResult is read only on success; on a failed task it would throw instead.
            ReviewInfo reviewInfo = task.getResult();
            Activity activity = fragment2.requireActivity();
            Task<Void> launchTask = reviewManager.launchReviewFlow(activity, reviewInfo);
            Intrinsics.checkNotNullExpressionValue(launchTask, "launchReviewFlow(...)");
            // The flow's outcome goes to ReviewLaunchListener. The launch task completing does not
            // tell whether a review was left.
            launchTask.addOnCompleteListener(new ReviewLaunchListener(fragment2));
            return;
        }
        // Failure path: the package name of the sheet's context picks the store page to open.
        Context context = fragment2.requireContext();
        String packageName = fragment2.requireContext().getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
        RatingActions.openStorePage(context, packageName);
    }
}
