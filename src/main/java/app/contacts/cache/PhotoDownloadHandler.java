/*
 * Completion handler for a photo download. A DownloadFailure shows a long toast with the stored
 * error message. A DownloadSuccess turns the target file into a file Uri and passes it to the
 * callback.
 */
package app.contacts.cache;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import j9.ComposeFactory;

import kotlin.NoWhenBranchMatchedException;

import W8.Unit;

import X4.DownloadResult;

/**
 * Download completion handler: passes the file's Uri on, or shows an error toast.
 */
public final class PhotoDownloadHandler implements ComposeFactory {
    public final Context context;
    public final int errorMessageId;
    public final BitmapDecoder.UriCallback callback;

    public final java.io.File file;

    public PhotoDownloadHandler(Context context, BitmapDecoder.UriCallback callback, java.io.File file) {
        this.context = context;
        // The message id is fixed here and is not a constructor argument.
        this.errorMessageId = 2132017308;
        this.callback = callback;
        this.file = file;
    }

    @Override
    public Object invoke(Object obj) {
        DownloadResult downloadResult2 = (DownloadResult) obj;
        Context context = this.context;
        BitmapDecoder.UriCallback callback = this.callback;
        if (downloadResult2 instanceof DownloadResult.DownloadFailure) {
            // The literal 1 is Toast.LENGTH_LONG.
            Toast.makeText(context, context.getString(this.errorMessageId), 1).show();
        } else {
            if (!(downloadResult2 instanceof DownloadResult.DownloadSuccess)) {
                // Any result other than these two types throws instead of being ignored.
                throw new NoWhenBranchMatchedException();
            }
            Uri fromFile = Uri.fromFile(this.file);
            callback.onUriResolved(fromFile);
        }
        return Unit.INSTANCE;
    }
}
