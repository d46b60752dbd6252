/*
 * Scales an image to the screen, writes it to a destination file, and uploads that file as an
 * identity's cloud picture while a dialog shows the percentage done. Decoding and saving run on a
 * new thread because Glide's get() blocks. The upload listeners then drive the dialog. On success,
 * the contact's local picture is replaced with the uploaded file, its thumbnail cache is cleared
 * and the runnable runs. The dialog's cancel button stops a running upload and sets a flag that
 * prevents one from starting.
 */
package com.welvono.fsci.controller.service.fscisync;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.welvono.fsci.R;
import com.welvono.fsci.controller.service.BitmapService;
import com.welvono.fsci.controller.service.ContactCacheService;
import com.welvono.fsci.controller.tool.LOG;
import com.welvono.fsci.model.ContactEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FSCISyncUploadPicture {
    /**
     * Reset at the start of each upload, so one instance can be reused.
     */
    private boolean cancelled;
    /**
     * Static, so it is shared by every instance. A cancel press in any dialog acts on the most
     * recently started upload.
     */
    private static UploadTask uploadTask;
    public FSCISyncUploadPicture() {

    }

    /**
     * The source file is also the destination, so the scaled picture overwrites the original file
     * before it is sent.
     */
    public void uploadPicture(final Context context, final String identity, String fromFileName, final ContactEntity entity, final Runnable runnable) {
        Uri fromFile = Uri.fromFile(new File(fromFileName));
        File destination = new File(fromFileName);
        uploadPicture(context, identity, fromFile, destination, entity, runnable);
    }
    public void uploadPicture(final Context context, final String identity, final Uri fromFile, final File destination, final ContactEntity entity, final Runnable runnable) {
        cancelled = false;
        final MaterialDialog progressDialog = new MaterialDialog.Builder(context)
                .title(R.string.backupSavingToCloud)
                .content(R.string.pleaseWait)
                .cancelable(false)
                .negativeText(R.string.cancel)
                .progress(false, 0)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (uploadTask != null && uploadTask.isInProgress()){
                            uploadTask.cancel();
                        }
                        cancelled = true;
                        dialog.dismiss();
                    }
                })
                .show();


        // The screen size in pixels bounds the decoded picture, which keeps large photos from
        // being uploaded at full resolution.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        final int width = display.getWidth();
        final int height = display.getHeight();


        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap;
                    // On a screen wider than tall only the width is passed as the limit; otherwise
                    // only the height is. With atMost() the decoded image stays within that limit.
                    // Example: a 1080x1920 portrait screen limits by height 1920.
                    if (width > height) {
                        bitmap = Glide.with(context)
                                .load(fromFile)
                                .asBitmap()
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .override(width, Integer.MIN_VALUE)
                                .atMost()
                                .dontTransform()
                                .into(-1, -1)
                                .get();
                    } else {
                        bitmap = Glide.with(context)
                                .load(fromFile)
                                .asBitmap()
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .override(Integer.MIN_VALUE, height)
                                .atMost()
                                .dontTransform()
                                .into(-1, -1)
                                .get();
                    }



                    // The file is saved before cancelled is checked, so a cancel during decoding
                    // still leaves the scaled picture at destination.
                    BitmapService.savePictureToFile(bitmap, destination);

                    StorageReference ref = FSCISyncService.getReferenceForPicture(identity);
                    // If cancel was pressed while decoding, nothing is uploaded and the dialog has
                    // already been closed by the cancel handler.
                    if (!cancelled) {
                        uploadTask = ref.putFile(Uri.fromFile(destination));

                        uploadTask
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        LOG.e("erreur sur saveToFirebase", e);
                                        Toast.makeText(context, context.getString(R.string.errUpload), Toast.LENGTH_LONG).show();
                                        Crashlytics.logException(e);
                                        progressDialog.dismiss();
                                    }
                                })
                                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                                    @Override
                                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                        // The old local picture is removed and replaced by a copy
                                        // of the uploaded file. A copy error is only logged, and
                                        // the remaining success steps still run.
                                        new File(entity.getFileName(context)).delete();
                                        try {
                                            copy(destination, new File(entity.getFileName(context)));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Crashlytics.logException(e);
                                        }
                                        ContactCacheService.clearThumbInfoCacheForContactEntity(context, entity);
                                        if (runnable != null)
                                            runnable.run();
                                        progressDialog.dismiss();

                                    }
                                }).addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                            @Override
                            public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                                // Multiplying by 100 before dividing keeps whole-percent precision
                                // in long arithmetic. Example: 250000 of 1000000 bytes gives
                                // 25000000 / 1000000 = 25.
                                int progress = (int) ((100 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount());
                                progressDialog.setMaxProgress(100);
                                progressDialog.setProgress((int) progress);
                            }
                        });
                    }
                } catch (Exception ex) {
                    // Any failure while decoding, saving or starting the upload lands here on the
                    // worker thread.
                    ex.printStackTrace();
                    // Posted to the main thread, where the task listeners also run.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, context.getString(R.string.errUpload), Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    });
                }
            }
        });
        t.start();


    }

    /**
     * Copies the whole of src into dst in one channel transfer. Opening dst with FileOutputStream
     * truncates any existing content first.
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
