/*
 * Handles the end of a theme download, reading only the third argument, a Result. On success the
 * notification with id 1533 is cancelled, ThemeManager unzips the file and a success or failure
 * notification is posted under the same id. On a download failure only the failure notification is
 * posted. The optional function runs after the unzip attempt on success, whether that attempt
 * worked or threw, and never on a download failure.
 */
package app.contacts.cache;

import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import crypto.aead.CallNotificationHelper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import kotlin.NoWhenBranchMatchedException;

import kotlin.Unit;

import com.github.kittinunf.result.Result;

import java.io.File;

/**
 * Unzips a downloaded theme and reports the outcome in a notification.
 */
public final class DownloadCompleteListener implements Function3<Object, Object, Object, Unit> {
    public final NotificationManager notificationManager;
    public final File file;
    public final Context context;
    public final Function0 function;

    public DownloadCompleteListener(NotificationManager notificationManager, File file, Context context,
            Function0 composeSupplier) {
        this.notificationManager = notificationManager;
        this.file = file;
        this.context = context;
        this.function = composeSupplier;
    }

    @Override
    public final Unit invoke(Object obj, Object obj2, Object obj3) {
        File file = this.file;
        Function0 function = this.function;
        Result downloadResult = (Result) obj3;
        boolean z = downloadResult instanceof Result.Success;
        NotificationManager notificationManager = this.notificationManager;
        Context context = this.context;
        if (z) {
            try {
                Log.i("FSCI", "unzip theme");
            } catch (Exception unused) {}
            // Cancelling first clears the progress notification that DownloadProgressListener
            // posts under the same id before the result notification replaces it.
            notificationManager.cancel(1533);
            try {
                try {
                    ThemeManager.unzip(file);
                    String string = context.getString(2132017781);
                    CallNotificationHelper.showNotification(context, 1533, notificationManager, string);
                } catch (Exception e) {
                    // Exceptions from unzipping or from posting the success notification are
                    // printed and reported with the failure text instead.
                    e.printStackTrace();
                    String string2 = context.getString(2132017779);
                    CallNotificationHelper.showNotification(context, 1533, notificationManager, string2);
                }
            } catch (Throwable th) {
                // An Error, or a throw from posting the failure notification, still runs the
                // function before it is rethrown.
                if (function != null) {
                    function.invoke();
                }
                throw th;
            }
            if (function != null) {
                function.invoke();
            }
        } else {
            // Only these two result kinds are handled here; any other type throws.
            if (!(downloadResult instanceof Result.Failure)) {
                throw new NoWhenBranchMatchedException();
            }
            notificationManager.cancel(1533);
            String string3 = context.getString(2132017779);
            CallNotificationHelper.showNotification(context, 1533, notificationManager, string3);
        }
        return Unit.INSTANCE;
    }
}
