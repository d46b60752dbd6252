/*
 * Static helpers for IncallActivity: one looks up the offline notification channel and one enters
 * picture-in-picture mode.
 */
package app.incall2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PictureInPictureParams;

import com.welvono.fsci.view.IncallActivity;

public final class NotificationHelper {
    public static NotificationChannel getOfflineChannel(NotificationManager manager) {
        // Returns null when no channel with this id has been created.
        return manager.getNotificationChannel("offline_notification_channel");
    }

    public static void enterPipMode(IncallActivity activity, PictureInPictureParams params) {
        activity.enterPictureInPictureMode(params);
    }
}
