package app.video;

import client.HttpClientFactory;

import crypto.aead.CallNotificationHelper;

import http.RequestMethod;

import exchange.ActionParams;
import exchange.ActionRequest;

import download.HttpRequest;
import download.HttpResponseHandler;
import download.RequestBody;

import base.Unit;

import result.DownloadResult;

import android.app.NotificationManager;
import android.content.Context;

import com.welvono.fsci.model.FootageItem;
import com.welvono.fsci.view.main.video.VideoListFragment;

import functions.Function3;

import runtime.Intrinsics;

import java.io.File;

import kotlin.NoWhenBranchMatchedException;

/**
 * Three-argument callback where only the third argument, a DownloadResult, decides the outcome;
 * the first two are only null-checked.
 */
public final class FootageDownloadAction implements Function3 {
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
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ActionRequest carouselRequest = (ActionRequest) obj;
        ActionParams actionParams = (ActionParams) obj2;
        DownloadResult differenceItems = (DownloadResult) obj3;
        VideoListFragment.CompanionObject companion = VideoListFragment.Companion;
        VideoListFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "$context");
        FootageItem footage = this.footage;
        Intrinsics.checkNotNullParameter(footage, "$footage");
        Intrinsics.checkNotNullParameter(carouselRequest, "<unused var>");
        Intrinsics.checkNotNullParameter(actionParams, "<unused var>");
        Intrinsics.checkNotNullParameter(differenceItems, "result");
        // Only DownloadSuccess and DownloadFailure are handled; any other result type reaches the
        // NoWhenBranchMatchedException below.
        boolean success = differenceItems instanceof DownloadResult.DownloadSuccess;
        File file = this.file;
        if (success) {
            // file is nullable here; a null file fails this check before any request is built.
            Intrinsics.checkNotNull(file);
            HttpRequest applyActionRequest = HttpClientFactory.createRequest(RequestMethod.GET, "https://cdn.example//footage2/video/" + footage.thumbnail);
            // Every response body goes to file, because OutputFileProvider ignores the URL and
            // params it is given.
            applyActionRequest.destinationHandler = new HttpResponseHandler(new RequestBody(new OutputFileProvider(file)));
            // The save callback receives the same file, so it decodes what this request writes.
            applyActionRequest.delegate.onProgress(new DownloadProgressListener(fragment)).onResult(new FootageSaveCallback(context, footage, fragment, file));
        } else {
            if (!(differenceItems instanceof DownloadResult.DownloadFailure)) {
                throw new NoWhenBranchMatchedException();
            }
            // The error message and notification appear only when z() is true; the cancel below
            // runs either way.
            if (fragment.z()) {
                String message = fragment.getString(2132017302);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                fragment.showMessage(message);
                NotificationManager notificationManager = fragment.notificationManager;
                if (notificationManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mNotifyManager");
                    throw null;
                }
                String notificationText = fragment.getString(2132017302);
                Intrinsics.checkNotNullExpressionValue(notificationText, "getString(...)");
                CallNotificationHelper.showNotification(context, 15333, notificationManager, notificationText);
            }
            // 15333 is the id DownloadProgressListener posts under, so this clears the progress
            // notification; an uninitialised manager throws instead.
            NotificationManager notificationManager = fragment.notificationManager;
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
