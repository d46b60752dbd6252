/*
 * Starts an in-app review request through the Play review API for the multi-action sheet.
 * requestReviewFlow returns a task right away. ReviewFlowCompleteListener gets its result later
 * and either launches the review flow or falls back to the store page.
 */
package app.bottombar;

import android.content.Context;
import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.welvono.fsci.view.main.MultiActionSheet;

import kotlin.jvm.internal.Intrinsics;

public final class RequestInAppReviewClickListener implements View.OnClickListener {
    public final MultiActionSheet dialog;

    public RequestInAppReviewClickListener(MultiActionSheet multiActionSheet) {
        this.dialog = multiActionSheet;
    }

    @Override
    public final void onClick(View view) {
        MultiActionSheet.Companion multiActionSheetCompanion = MultiActionSheet.Companion;
        MultiActionSheet multiActionSheet = this.dialog;
        Intrinsics.checkNotNullParameter(multiActionSheet, "this$0");
        Context context = multiActionSheet.requireContext();
        // The application context outlives the sheet, so the review manager holds no reference to
        // the activity. The sheet's own context is kept only if getApplicationContext returns
        // null.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        ReviewManager reviewManager = ReviewManagerFactory.create(context);
        // Without the Play Store the task fails with ReviewException, which makes the listener
        // fall back to the store page.
        Task<ReviewInfo> task = reviewManager.requestReviewFlow();
        Intrinsics.checkNotNullExpressionValue(task, "requestReviewFlow(...)");
        // The listener runs asynchronously when the request finishes, possibly after the sheet has
        // been removed. It checks isAdded itself before touching the fragment.
        task.addOnCompleteListener(new ReviewFlowCompleteListener(reviewManager, multiActionSheet));
    }
}
