/*
 * One Function2 class with two roles chosen by variant. Variant 0 treats the captured object as a
 * VideoListFragment and turns downloaded and total byte counts into a progress notification. Any
 * other value treats it as a destination path string and returns a File for it. The captured
 * object's type must match the variant, or the cast throws.
 */
package app.video;

import android.app.NotificationManager;

import androidx.core.app.NotificationCompat;

import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;
import com.welvono.fsci.view.main.video.VideoListFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class DownloadFunction implements Function2 {
    public final int variant;
    public final Object captured;

    public DownloadFunction(int i, Object obj) {
        this.variant = i;
        this.captured = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Object obj3 = captured;
        switch (i) {
            case 0:
                VideoListFragment this$0 = (VideoListFragment) obj3;
                // Both arguments must be non-null Longs in this branch; unboxing a null throws.
                long longValue = (Long) obj;
                long longValue2 = (Long) obj2;
                VideoListFragment.VideoListCompanion videoListCompanion = VideoListFragment.Companion;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // The percentage is done divided by total, times 100 in float, then truncated;
                // e.g. 250 of 1000 gives 25. A total of 0 gives NaN or infinity, which the int
                // cast turns into 0 or Integer.MAX_VALUE.
                int i2 = (int) ((((float) longValue) / ((float) longValue2)) * 100.0f);
                NotificationManager notificationManager = this$0.mNotifyManager;
                if (notificationManager != null) {
                    NotificationCompat.Builder pendingRequest = this$0.mBuilder;
                    if (pendingRequest != null) {
                        pendingRequest.setProgress(100, i2, false);
                        // Posting again under the same fixed id replaces the previous progress
                        // notification instead of adding another one.
                        notificationManager.notify(15333, pendingRequest.build());
                        return Unit.INSTANCE;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mBuilder");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mNotifyManager");
                throw null;
            // The Response and Request arguments are only null-checked; the File comes solely from
            // the captured path.
            default:
                String dest = (String) obj3;
                Intrinsics.checkNotNullParameter(dest, "$dest");
                Intrinsics.checkNotNullParameter((Response) obj, "<unused var>");
                Intrinsics.checkNotNullParameter((Request) obj2, "<unused var>");
                return new File(dest);
        }
    }
}
