/*
 * Progress callback for a Fuel download: FootageDownloadAction attaches it to the thumbnail
 * request, and each call turns the read and total byte counts into a percentage shown on the
 * fragment's progress notification. It reads the fragment's notification manager and builder, so
 * both must be set before the download starts.
 */
package app.video;

import kotlin.Unit;

import android.app.NotificationManager;

import com.welvono.fsci.view.main.video.VideoListFragment;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.app.NotificationCompat;

public final class DownloadProgressListener implements Function2 {
    public final VideoListFragment fragment;

    public DownloadProgressListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    // Updates the progress notification with the downloaded percentage.
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int progress;
        long longValue = ((Long) obj).longValue();
        long longValue2 = ((Long) obj2).longValue();
        VideoListFragment.VideoListCompanion companion = VideoListFragment.Companion;
        VideoListFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Truncated percentage: 250 of 1000 bytes gives 25. A total of 0 makes the float division
        // NaN or infinite, which the int cast turns into 0 or Integer.MAX_VALUE.
        progress = (int) (((float) longValue) / ((float) longValue2) * 100);
        NotificationManager notificationManager = fragment.mNotifyManager;
        if (notificationManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mNotifyManager");
            throw null;
        }
        NotificationCompat.Builder notificationBuilder = fragment.mBuilder;
        if (notificationBuilder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBuilder");
            throw null;
        }
        notificationBuilder.setProgress(100, progress, false);
        // Always id 15333, the id the completion callbacks cancel, so each update replaces one
        // notification instead of adding another.
        notificationManager.notify(15333, notificationBuilder.build());
        return Unit.INSTANCE;
    }
}
