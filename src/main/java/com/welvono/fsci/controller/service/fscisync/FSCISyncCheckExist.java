/*
 * Shows a progress dialog that cannot be dismissed by tapping outside it, asks cloud storage for
 * the metadata of the picture stored under an identity, and reports the result to a listener.
 * Success means the object exists and calls onExist. Any failure, including a missing object, goes
 * to onError. Pressing the dialog's cancel button sets the cancelled flag, which mutes both
 * callbacks. Each call replaces the dialog and task fields, so they always refer to the latest
 * check.
 */
package com.welvono.fsci.controller.service.fscisync;

import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.StorageMetadata;
import com.welvono.fsci.R;

public class FSCISyncCheckExist {
    public interface FSCISyncCheckExistListener {
        void onExist();
        void onError(Exception e);

    }
    private MaterialDialog progressDialog;
    private boolean cancelled = false;
    private Task<StorageMetadata> metadataTask;

    public void checkExist(Context context, String identity, FSCISyncCheckExistListener listener) {
        this.progressDialog = new MaterialDialog.Builder(context)
                .title(R.string.backupSavingToCloud)
                .content(R.string.pleaseWait)
                .cancelable(false)
                .negativeText(R.string.cancel)
                .progress(true, 0)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // This only silences the listener. The metadata request keeps running, and
                        // its callbacks still call dismiss on this dialog.
                        cancelled = true;
                        dialog.dismiss();
                    }
                })
                .show();

        // The picture path is built by FSCISyncService.getReferenceForPicture. No check is made
        // for a video.
        metadataTask = FSCISyncService.getReferenceForPicture(identity).getMetadata().addOnSuccessListener(new OnSuccessListener<StorageMetadata>() {

            @Override
            public void onSuccess(StorageMetadata metadata) {
                // The listener may be null. In that case the request only drives the dialog.
                if (listener != null && !cancelled) listener.onExist();
                progressDialog.dismiss();

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                exception.printStackTrace();
                if (listener != null && !cancelled) listener.onError(exception);
                progressDialog.dismiss();
            }
        });
    }
}
