/*
 * Progress callback that maps a downloaded and total byte pair to a percentage and shows it in the
 * fragment's download notification. It uses the fragment's notification manager and builder, and
 * both must be set before the first call or an uninitialized-property error is thrown.
 */
package app.video;

import android.app.NotificationManager;

import androidx.core.app.NotificationCompat;

import com.welvono.fsci.view.main.video.VideoListFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadProgressHandler implements Function2<Long, Long, Unit> {
    public final VideoListFragment fragment;

    public DownloadProgressHandler(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(Long obj, Long obj2) {
        long longValue = (Long) obj;
        long longValue2 = (Long) obj2;
        VideoListFragment.VideoListCompanion videoListCompanion = VideoListFragment.Companion;
        VideoListFragment this$0 = fragment;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Float division, then truncation: 512 of 2048 gives 25. A total of 0 yields 0 or
        // Integer.MAX_VALUE through the NaN or infinity cast.
        int i = (int) ((((float) longValue) / ((float) longValue2)) * 100.0f);
        NotificationManager notificationManager = this$0.mNotifyManager;
        if (notificationManager != null) {
            NotificationCompat.Builder pendingRequest = this$0.mBuilder;
            if (pendingRequest != null) {
                // The maximum is fixed at 100, so the bar reads as a percentage; false keeps it
                // determinate.
                pendingRequest.setProgress(100, i, false);
                // Uses the same id that DownloadResultHandler cancels, so each update replaces the
                // last one and the finished download removes it.
                notificationManager.notify(15333, pendingRequest.build());
                return Unit.INSTANCE;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mBuilder");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mNotifyManager");
        throw null;
    }
}
