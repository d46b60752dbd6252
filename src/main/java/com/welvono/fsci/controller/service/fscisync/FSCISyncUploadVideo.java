/*
 * Uploads a contact's video file to cloud storage while a modal dialog shows the percentage done
 * and offers a cancel button. uploadVideo gets the storage reference from FSCISyncService, starts
 * the upload, and registers failure, success and progress listeners on the task. On success the
 * local video is copied over the contact's own video path with copy, then the caller's callback
 * runs and the dialog closes. On failure the error is logged, reported and shown as a toast. The
 * running task is kept in a static field so the dialog's cancel button can reach it.
 */
package com.welvono.fsci.controller.service.fscisync;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.welvono.fsci.R;
import com.welvono.fsci.controller.tool.LOG;
import com.welvono.fsci.model.ContactEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FSCISyncUploadVideo {

    /**
     * Static, so it holds the most recently started upload across all instances; the cancel button
     * acts on whatever task this field points to when it is clicked.
     */
    private static UploadTask uploadTask = null ;
    /**
     * Set by the cancel button and reset at the start of each uploadVideo call.
     */
    private boolean cancelled = false ;

    public void uploadVideo(Context context, String contactVideoFileName, String contactVideoFilePath, final ContactEntity contactEntity, final Runnable callback) {
        cancelled = false ;

        // Back presses and outside touches cannot dismiss the dialog, so only the cancel button or
        // one of the listeners closes it; progress(false, 0) makes a determinate bar whose maximum
        // is set on the first progress event.
        final MaterialDialog progressDialog = new MaterialDialog.Builder(context)
                .title(R.string.backupSavingVideoToCloud)
                .content(R.string.pleaseWait)
                .cancelable(false)
                .negativeText(R.string.cancel)
                .progress(false, 0)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Only an upload still in progress is cancelled; the flag is set and the
                        // dialog dismissed either way.
                        if (null != uploadTask && uploadTask.isInProgress()) {
                            uploadTask.cancel();
                        }
                        cancelled = true ;
                        dialog.dismiss();
                    }
                })
                .show();

        StorageReference childRefVideo = FSCISyncService.getReferenceForVideo(contactVideoFileName);

        // Skips starting the upload when cancel has already been pressed.
        if (cancelled) {
            return ;
        }

        uploadTask = childRefVideo.putFile(Uri.fromFile(new File(contactVideoFilePath)));

        // Register observers to listen for when the upload is done or if it fails
        uploadTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                LOG.e("erreur sur saveToFirebase", exception);
                Toast.makeText(context, context.getString(R.string.errUpload), Toast.LENGTH_LONG).show();
                Crashlytics.logException(exception);
                progressDialog.dismiss();
            }
        }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                // Deletes the file at the contact's video path so the copy below writes a fresh
                // file there; a failed copy is only logged and reported, and the callback still
                // runs.
                File src = new File(contactEntity.getVideoFileName(context));
                src.delete();
                try {
                    copy(new File(contactVideoFilePath), new File(contactEntity.getVideoFileName(context)));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Crashlytics.logException(ex);
                }
                if (null != callback) {
                    callback.run();
                }
                progressDialog.dismiss();
            }
        }).addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                // Percentage of bytes sent, computed as a long before the int cast: 5,000,000 of
                // 20,000,000 bytes gives 500,000,000 / 20,000,000 = 25.
                int currentProgress = (int) ((100 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount());
                progressDialog.setMaxProgress(100);
                progressDialog.setProgress(currentProgress);
            }
        });

    }

    /**
     * Copies the whole of src into dst with a single channel transfer, creating or overwriting
     * dst; both streams are closed only after the transfer returns.
     */
    public void copy(File src, File dst) throws IOException {
        FileInputStream inStream = new FileInputStream(src);
        FileOutputStream outStream = new FileOutputStream(dst);
        FileChannel inChannel = inStream.getChannel();
        FileChannel outChannel = outStream.getChannel();
        inChannel.transferTo(0, inChannel.size(), outChannel);
        inStream.close();
        outStream.close();
    }

}
