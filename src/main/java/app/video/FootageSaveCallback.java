/*
 * Completion callback for the thumbnail download started by FootageDownloadAction. On success it
 * decodes the downloaded file into a Bitmap and saves it as the fragment contact's picture; when
 * the footage names a gif it then downloads that into the contact's gif path, handing progress to
 * DownloadFunction and completion to DownloadResultHandler, and otherwise it refreshes the
 * contact, cancels notification 15333 and sends a BroadcastFilterUpdate broadcast. On failure it
 * cancels the notification, posts an error notification when the fragment is attached, and shows
 * an error message. The fragment's contact and notification manager must be initialized before
 * this runs.
 */
package app.video;

import com.github.kittinunf.fuel.Fuel;

import crypto.aead.CallNotificationHelper;

import app.contacts.ContactCapabilities;

import com.github.kittinunf.fuel.core.Method;

import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;

import com.github.kittinunf.fuel.core.requests.DownloadRequest;

import kotlin.Unit;

import com.github.kittinunf.result.Result;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.avatar.AvatarSource;

import com.welvono.fsci.model.FootageItem;
import com.welvono.fsci.view.main.video.VideoListFragment;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

import kotlin.NoWhenBranchMatchedException;

public final class FootageSaveCallback implements Function3 {
    public final Context context;

    public final File outputFile;

    public final FootageItem footage;

    public final VideoListFragment fragment;

    public FootageSaveCallback(Context context, FootageItem footageItem, VideoListFragment fragment, File file) {
        this.fragment = fragment;
        this.context = context;
        this.outputFile = file;
        this.footage = footageItem;
    }

    // Saves the downloaded picture for the contact, then fetches the gif if the footage has one.
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        VideoListFragment.VideoListCompanion companion = VideoListFragment.Companion;
        VideoListFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "$context");
        File outputFile = this.outputFile;
        Intrinsics.checkNotNullParameter(outputFile, "$outputFile");
        FootageItem footage = this.footage;
        Intrinsics.checkNotNullParameter(footage, "$footage");
        // Request and response are only null-checked; the outcome depends solely on the Result
        // subtype.
        Intrinsics.checkNotNullParameter((Request) obj, "<unused var>");
        Intrinsics.checkNotNullParameter((Response) obj2, "<unused var>");
        Result differenceItems = (Result) obj3;
        Intrinsics.checkNotNullParameter(differenceItems, "result");
        boolean success = differenceItems instanceof Result.Success;
        if (success) {
            AvatarSource avatarSource = fragment.contact;
            if (avatarSource == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contact");
                throw null;
            }
            // decodeFile returns null when the file cannot be decoded as an image, and the check
            // below then throws NullPointerException, so a download that is not an image stops the
            // callback before the picture is saved.
            Bitmap bitmap = BitmapFactory.decodeFile(outputFile.getAbsolutePath());
            Intrinsics.checkNotNullExpressionValue(bitmap, "decodeFile(...)");
            // The picture is saved before the gif request starts, so saving it does not wait on
            // the gif's outcome.
            avatarSource.savePicture(context, bitmap, 0);
            String gif = footage.getGif();
            if (gif != null) {
                // Same base and path as the thumbnail URL in FootageDownloadAction, with the gif
                // name appended instead.
                String url = System.getProperty("fsci.footageServer", "https://cdn.example/") + "/footage2/video/" + gif;
                AvatarSource contact = fragment.contact;
                if (contact == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("contact");
                    throw null;
                }
                String gifPath = contact.getGifPath(context);
                DownloadRequest applyActionRequest = Fuel.INSTANCE.download(url, Method.GET, null);
                // The gif path is looked up once, before the request, and captured for the
                // destination factory.
                applyActionRequest.fileDestination((response, request) -> (File) new DestinationVideoFileFactory(gifPath).invoke(response, request.getUrl()));
                // The no-gif cleanup below does not run on this path; completion goes to
                // DownloadResultHandler instead.
                applyActionRequest.progress(new DownloadFunction(0, fragment)).response(new DownloadResultHandler(fragment, context));
            } else {
                AvatarSource contact = fragment.contact;
                if (contact == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("contact");
                    throw null;
                }
                // Without a gif this is the last step of the chain, so the contact refresh,
                // notification cancel and broadcast all happen here, in that order.
                ContactCapabilities.refreshContact(context, contact);
                NotificationManager notificationManager = fragment.mNotifyManager;
                if (notificationManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mNotifyManager");
                    throw null;
                }
                notificationManager.cancel(15333);
                context.sendBroadcast(new Intent("BroadcastFilterUpdate"));
            }
        } else if (differenceItems instanceof Result.Failure) {
            NotificationManager notificationManager = fragment.mNotifyManager;
            if (notificationManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mNotifyManager");
                throw null;
            }
            // Unlike the failure path in FootageDownloadAction, the cancel comes before the error
            // notification is posted on the same id 15333.
            notificationManager.cancel(15333);
            if (fragment.isAdded()) {
                NotificationManager manager = fragment.mNotifyManager;
                if (manager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mNotifyManager");
                    throw null;
                }
                String notificationText = fragment.getString(2132017302);
                Intrinsics.checkNotNullExpressionValue(notificationText, "getString(...)");
                CallNotificationHelper.showNotification(context, 15333, manager, notificationText);
            }
            // The message is shown whether or not isAdded() is true.
            String message = context.getString(2132017302);
            // The text comes from the context rather than the fragment, since Fragment.getString
            // needs an attached fragment and this line also runs when it is detached.
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            fragment.showMessage(message);
        } else {
            throw new NoWhenBranchMatchedException();
        }
        return Unit.INSTANCE;
    }
}
