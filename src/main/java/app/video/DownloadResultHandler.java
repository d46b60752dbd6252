/*
 * Completion callback for a download. On success it saves the contact photo, cancels the progress
 * notification and sends an update broadcast. On failure it cancels the progress notification, may
 * post a failure notification, and shows a message. Progress and failure notifications share one
 * id, so a later update or cancel under that id reaches whichever one is showing. An unset contact
 * or notification manager field throws an uninitialized-property error.
 */
package app.video;

import crypto.aead.CallNotificationHelper;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.avatar.AvatarSource;

import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;
import com.welvono.fsci.view.main.video.VideoListFragment;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import com.github.kittinunf.result.Result;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadResultHandler implements Function3 {
    public final VideoListFragment fragment;
    public final Context context;

    public DownloadResultHandler(VideoListFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        VideoListFragment.VideoListCompanion videoListCompanion = VideoListFragment.Companion;
        VideoListFragment this$0 = fragment;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullParameter((Request) obj, "<unused var>");
        Intrinsics.checkNotNullParameter((Response) obj2, "<unused var>");
        Result res = (Result) obj3;
        Intrinsics.checkNotNullParameter(res, "result");
        // The result must be either Success or Failure; any other subtype ends in
        // NoWhenBranchMatchedException.
        if (res instanceof Result.Success) {
            AvatarSource avatarSource = this$0.contact;
            if (avatarSource != null) {
                // The photo is saved before the notification is cleared and the broadcast goes
                // out.
                avatarSource.saveContactPhoto(context);
                NotificationManager notificationManager = this$0.mNotifyManager;
                if (notificationManager != null) {
                    notificationManager.cancel(15333);
                    // The intent carries only an action string, with no extras and no explicit
                    // target, so any receiver registered for that action gets it.
                    context.sendBroadcast(new Intent("BroadcastFilterUpdate"));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mNotifyManager");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("contact");
                throw null;
            }
        } else if (res instanceof Result.Failure) {
            NotificationManager notificationManager2 = this$0.mNotifyManager;
            if (notificationManager2 != null) {
                // The progress notification is cancelled first, so a failure notice posted next
                // under the same id replaces nothing stale.
                notificationManager2.cancel(15333);
                // Only when isAdded() holds is a failure notification also posted under the same id.
                if (this$0.isAdded()) {
                    NotificationManager notificationManager3 = this$0.mNotifyManager;
                    if (notificationManager3 != null) {
                        // The fragment's own getString is reached only after isAdded() holds; on a
                        // fragment that isn't attached it throws.
                        String u = this$0.getString(2132017302);
                        Intrinsics.checkNotNullExpressionValue(u, "getString(...)");
                        CallNotificationHelper.showNotification(context, 15333, notificationManager3, u);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mNotifyManager");
                        throw null;
                    }
                }
                // This text comes from the captured context instead of the fragment, so it is read
                // even when the fragment isn't added, and showMessage runs in both cases.
                String u2 = context.getString(2132017302);
                Intrinsics.checkNotNullExpressionValue(u2, "getString(...)");
                this$0.showMessage(u2);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mNotifyManager");
                throw null;
            }
        } else {
            throw new NoWhenBranchMatchedException();
        }
        return Unit.INSTANCE;
    }
}
