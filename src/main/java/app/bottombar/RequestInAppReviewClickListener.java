package app.bottombar;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.play.core.review.ReviewException;
import com.welvono.fsci.view.main.MultiActionSheet;

import kotlin.jvm.internal.Intrinsics;

/**
 * Starts an in-app review request and hands the resulting task to ReviewFlowCompleteListener.
 */
public final class RequestInAppReviewClickListener implements View.OnClickListener {
    public final MultiActionSheet dialog;

    public RequestInAppReviewClickListener(MultiActionSheet multiActionSheet) {
        this.dialog = multiActionSheet;
    }

    @Override
    public final void onClick(View view) {
        MultiActionSheet.MultiActionSheetCompanion multiActionSheetCompanion = MultiActionSheet.Companion;
        MultiActionSheet multiActionSheet = this.dialog;
        Intrinsics.checkNotNullParameter(multiActionSheet, "this$0");
        Context context = multiActionSheet.d0();
        // The application context is used when available so the review service does not hold on to
        // the sheet's context.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        Object[] logArgs = new Object[1];
        U6.e_2 reviewManager = new U6.e_2(new U6.h_2(context));
        U6.h_2 reviewService = reviewManager.a;
        logArgs[0] = reviewService.b;
        V6.g_2 logger = U6.h_2.c;
        logger.a("requestInAppReview (%s)", logArgs);
        V6.p_2 serviceConnection = reviewService.a;
        h6.u_2 task;
        // Without a service connection the task fails at once with ReviewException, which makes
        // the listener fall back to the store page.
        if (serviceConnection == null) {
            Object[] emptyArgs = new Object[0];
            if (Log.isLoggable("PlayCore", 6)) {
                Log.e("PlayCore", V6.g_2.c(logger.a, "Play Store app is either not installed or not the official version", emptyArgs));
            }
            task = h6.h_2.a(new ReviewException());
        } else {
            h6.f_2 taskSource = new h6.f_2<>();
            U6.f_2 request = new U6.f_2(reviewService, taskSource, taskSource);
            V6.j_2 requestRunnable = new V6.j_2(serviceConnection, taskSource, taskSource, request);
            // The request runs on the connection's own handler; the task completes later on that
            // thread.
            serviceConnection.a().post(requestRunnable);
            task = taskSource.a;
        }
        Intrinsics.checkNotNullExpressionValue(task, "requestReviewFlow(...)");
        task.m(new ReviewFlowCompleteListener(reviewManager, multiActionSheet));
    }
}
