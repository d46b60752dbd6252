/*
 * Progress callback of a download: turns the downloaded and total byte counts, both Longs, into a
 * whole percent and reposts the shared builder's notification under id 1533 with that progress.
 */
package app.contacts.cache;

import android.app.NotificationManager;

import kotlin.jvm.functions.Function2;

import androidx.core.app.NotificationCompat;

import kotlin.Unit;

/**
 * Shows the download progress in a notification.
 */
public final class DownloadProgressListener implements Function2<Object, Object, Unit> {
    public final NotificationManager notificationManager;
    public final NotificationCompat.Builder progressBuilder;

    public DownloadProgressListener(
            NotificationManager notificationManager,
            NotificationCompat.Builder progressBuilder) {
        this.notificationManager = notificationManager;
        this.progressBuilder = progressBuilder;
    }

    @Override
    public Unit invoke(Object downloaded, Object total) {
        Long downloaded2 = (Long) downloaded;
        // Float division, then truncation: 512 of 2048 gives 0.25 * 100 = 25. A total of zero
        // gives NaN or infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
        int percent = (int) ((float) downloaded2.longValue() / ((Long) total).longValue() * 100);
        NotificationManager mNotifyManager = this.notificationManager;
        NotificationCompat.Builder mBuilder = this.progressBuilder;
        mBuilder.setProgress(100, percent, false);
        mNotifyManager.notify(1533, mBuilder.build());
        return Unit.INSTANCE;
    }

}
