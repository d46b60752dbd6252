/*
 * Deletes a contact's picture or video object from cloud storage. Both public methods pass their
 * storage reference to one helper. The helper shows a progress dialog, starts the delete, and
 * reports the outcome with a toast. On success the optional runnable runs before the dialog
 * closes. On failure the exception goes to Crashlytics and the runnable is not called.
 */
package com.welvono.fsci.controller.service.fscisync;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageReference;
import com.welvono.fsci.R;

public class FSCISyncDeleteProfilFile {
    public FSCISyncDeleteProfilFile() {

    }

    public void deletePicture(final Context context, String identity, final Runnable onDeleted) {
        deleteFromStorage(context, FSCISyncService.getReferenceForPicture(identity), onDeleted);
    }

    public void deleteVideo(final Context context, String identity, final Runnable onDeleted) {
        deleteFromStorage(context, FSCISyncService.getReferenceForVideo(identity), onDeleted);
    }

    /**
     * The reference decides what is deleted, so the dialog and the toasts are the same for the
     * picture and the video.
     */
    private void deleteFromStorage(final Context context, StorageReference reference, final Runnable onDeleted) {
        final MaterialDialog progressDialog = new MaterialDialog.Builder(context)
                .title(R.string.delete)
                .content(R.string.pleaseWait)
                .cancelable(false)
                .negativeText(R.string.cancel)
                .progress(true, 0)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Cancel only closes the dialog. The delete request is not withdrawn, and
                        // its success or error toast still appears later.
                        dialog.dismiss();
                    }
                })
                .show();


        reference.delete().addOnSuccessListener(new OnSuccessListener<Void>() {

            @Override
            public void onSuccess(Void aVoid) {
                // The same profile-deleted message is shown whether a picture or a video was
                // removed.
                Toast.makeText(context, context.getString(R.string.profilDeleted), Toast.LENGTH_LONG).show();
                if (onDeleted != null) {
                    onDeleted.run();
                }
                progressDialog.dismiss();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(context, context.getString(R.string.errProfilDelete), Toast.LENGTH_LONG).show();
                Crashlytics.logException(e);
                progressDialog.dismiss();
            }
        });
    }
}
