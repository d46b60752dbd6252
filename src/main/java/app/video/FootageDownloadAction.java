/*
 * Completion callback for a Fuel request whose body arrives as bytes. On success it starts a
 * second download of the footage thumbnail into the given file, with DownloadProgressListener
 * updating the progress notification and FootageSaveCallback handling the finished file. On
 * failure it reports the error and clears notification 15333. The fragment, context, footage and
 * file are captured at construction and handed on to both downstream callbacks. The result is
 * matched as Success or Failure only; any other Result subtype raises
 * NoWhenBranchMatchedException.
 */
package app.video;

import com.github.kittinunf.fuel.Fuel;

import crypto.aead.CallNotificationHelper;

import com.github.kittinunf.fuel.core.Method;

import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;

import com.github.kittinunf.fuel.core.requests.DownloadRequest;

import kotlin.Unit;

import com.github.kittinunf.result.Result;

import android.app.NotificationManager;
import android.content.Context;

import com.welvono.fsci.model.FootageItem;
import com.welvono.fsci.view.main.video.VideoListFragment;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

import com.github.kittinunf.fuel.core.FuelError;

import kotlin.NoWhenBranchMatchedException;

public final class FootageDownloadAction implements Function3<Request, Response, Result<byte[], FuelError>, Unit> {
    public final VideoListFragment fragment;
    public final Context context;
    public final FootageItem footage;
    public final File file;

    public FootageDownloadAction(Context context, FootageItem footageItem, VideoListFragment fragment, File file) {
        this.fragment = fragment;
        this.context = context;
        this.footage = footageItem;
        this.file = file;
    }

    // Handles a finished download; on success fetches the footage thumbnail into the output file.
    @Override
    public final Unit invoke(Request obj, Response obj2, Result<byte[], FuelError> obj3) {
        Request carouselRequest = (Request) obj;
        Response actionParams = (Response) obj2;
        Result differenceItems = (Result) obj3;
        VideoListFragment.VideoListCompanion companion = VideoListFragment.Companion;
        VideoListFragment fragment = this.fragment;
        // Each captured value is checked up front, so a null fragment, context or footage throws
        // NullPointerException before the result is looked at; the request and response are only
        // checked, never used.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "$context");
        FootageItem footage = this.footage;
        Intrinsics.checkNotNullParameter(footage, "$footage");
        Intrinsics.checkNotNullParameter(carouselRequest, "<unused var>");
        Intrinsics.checkNotNullParameter(actionParams, "<unused var>");
        Intrinsics.checkNotNullParameter(differenceItems, "result");
        boolean success = differenceItems instanceof Result.Success;
        File file = this.file;
        if (success) {
            // The file is required only on the success path; a null file throws here before any
            // request is made.
            Intrinsics.checkNotNull(file);
            // The URL joins a base read from a system property, with a built-in default, to a
            // fixed path and the footage's thumbnail name.
            DownloadRequest applyActionRequest = Fuel.INSTANCE.download(System.getProperty("fsci.footageServer", "https://cdn.example/") + "/footage2/video/" + footage.getThumbnail(), Method.GET, null);
            // Fuel asks this lambda for the destination; it ignores response and URL and always
            // yields the captured file, which FootageSaveCallback later decodes.
            applyActionRequest.fileDestination((response, request) -> (File) new OutputFileProvider(file).invoke(response, request.getUrl()));
            // response() both registers the completion handler and sends the request, so the
            // progress listener has to be attached before it.
            applyActionRequest.progress(new DownloadProgressListener(fragment)).response(new FootageSaveCallback(context, footage, fragment, file));
        } else {
            if (!(differenceItems instanceof Result.Failure)) {
                throw new NoWhenBranchMatchedException();
            }
            // The error message and notification appear only when isAdded() is true; the cancel below
            // runs either way.
            if (fragment.isAdded()) {
                String message = fragment.getString(2132017302);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                fragment.showMessage(message);
                NotificationManager notificationManager = fragment.mNotifyManager;
                if (notificationManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mNotifyManager");
                    throw null;
                }
                String notificationText = fragment.getString(2132017302);
                Intrinsics.checkNotNullExpressionValue(notificationText, "getString(...)");
                CallNotificationHelper.showNotification(context, 15333, notificationManager, notificationText);
            }
            // The manager is read again after the isAdded block; if it was never set this throws
            // UninitializedPropertyAccessException instead of cancelling.
            NotificationManager notificationManager = fragment.mNotifyManager;
            if (notificationManager != null) {
                notificationManager.cancel(15333);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mNotifyManager");
                throw null;
            }
        }
        return Unit.INSTANCE;
    }
}
