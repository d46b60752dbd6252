/*
 * Brings a contact's local picture and video in line with the copies in cloud storage, and shows a
 * progress notification meanwhile. It reads the contact's stored sync identity and fetches the
 * remote picture's metadata. It downloads only when the remote update time is later than the time
 * saved after the last download. The picture comes first: it is pushed into the Android contact
 * and the thumbnail cache is cleared before the video is fetched. The fields hold notification
 * state that the callbacks read later, and each call overwrites them.
 */
package com.welvono.fsci.controller.service.fscisync;

import android.app.NotificationManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.welvono.fsci.R;
import com.welvono.fsci.controller.service.BitmapService;
import com.welvono.fsci.controller.service.ContactCacheService;
import com.welvono.fsci.controller.service.ContactPreferenceService;
import com.welvono.fsci.controller.service.FirebaseService;
import com.welvono.fsci.controller.tool.LOG;
import com.welvono.fsci.model.MiniContact;

import java.io.File;

public class FSCISyncDownloadProfil {
    public FSCISyncDownloadProfil() {

    }

    /**
     * Whether each ending path removes the notification. When false, the notification stays until
     * forceHideNotification is called.
     */
    boolean cancelNotificationWhenDone;
    NotificationCompat.Builder notificationBuilder;
    NotificationManager notificationManager;

    /**
     * Removes notification id 321123, which every download posts under. It clears the leftovers of
     * a batch that ran with cancelNotificationWhenDone false.
     */
    public static void forceHideNotification(final Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(321123);

    }

    public void downloadProfil(final Context context, final MiniContact contact, final Runnable runnable, boolean cancelNotificationWhenDone) {
        this.cancelNotificationWhenDone = cancelNotificationWhenDone;
        notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.facebookSyncing))
                .setContentText(context.getString(R.string.facebookDownloading, contact.getName()))
                .setOnlyAlertOnce(true);
        notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with a fixed id means concurrent downloads share one notification, and each new
        // contact replaces the previous text.
        notificationManager.notify(321123, notificationBuilder.build());

        // The identity comes from the contact's "fscisync" preference. syncAllContacts only calls
        // this when that value is non-null.
        final StorageReference pictureReference = FSCISyncService.getReferenceForPicture(ContactPreferenceService.getString(context, contact, "fscisync", null));
        pictureReference.getMetadata().addOnSuccessListener(new OnSuccessListener<StorageMetadata>() {
            @Override
            public void onSuccess(final StorageMetadata metadata) {
                    /*
                    * Synchronisation d'un profil déjà synchronisé
                    * Je vérifie si une synchronisation de la photo est nécessaire.
                    * Et pour cela je vais vérifier le timestamp
                    */
                long lastUpdate = ContactPreferenceService.getLong(context, contact, "fsciSyncLastUpdate", 0L);
                // Example: a contact never downloaded has the default 0, and a remote update time
                // of 1500 gives 0 < 1500, so it downloads. After that 1500 is saved, and the
                // strict comparison skips the next check while the remote stays at 1500.
                if (lastUpdate < metadata.getUpdatedTimeMillis()) {
                    LOG.i("syncFSCI : download needed");
                    FirebaseService.logEvent(context, "fsciSync", "doDownloadProfil");
                    // The picture is written straight to the contact's own picture path, replacing
                    // the local copy.
                    final File file = new File(contact.getFileName(context));
                    pictureReference.getFile(file).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                            BitmapService.savedPictureToAndroidContacts(context, contact);
                            LOG.i("suppression du cache pour contact");
                            ContactCacheService.clearThumbInfoCacheForContactEntity(context, contact);
                            // The timestamp is saved after the picture succeeds and before the
                            // video is fetched. A failed picture download is therefore retried on
                            // the next sync, but a failed video is not.
                            ContactPreferenceService.setLong(context, contact, "fsciSyncLastUpdate", metadata.getUpdatedTimeMillis());
                            FirebaseService.logEvent(context, "fsciSync", "doDownloadVideo");
                            // The video reuses the same identity under
                            // profils/<identity>/profil.mp4.
                            StorageReference videoReference = FSCISyncService.getReferenceForVideo(ContactPreferenceService.getString(context, contact, "fscisync", null));
                            final File file = new File(contact.getVideoFileName(context));
                            videoReference.getFile(file).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                                @Override
                                public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                                    if (runnable != null)
                                        runnable.run();
                                    if (FSCISyncDownloadProfil.this.cancelNotificationWhenDone && notificationBuilder != null) {
                                        notificationManager.cancel(321123);
                                    }
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception exception) {
                                    // A storage error on the video, such as no video stored for
                                    // this identity, deletes the local video file. The runnable
                                    // still runs because the picture step has already succeeded.
                                    if (exception instanceof StorageException) {
                                        file.delete();
                                    }
                                    if (runnable != null)
                                        runnable.run();
                                    if (FSCISyncDownloadProfil.this.cancelNotificationWhenDone && notificationBuilder != null) {
                                        notificationManager.cancel(321123);
                                    }
                                }
                            });
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        // On a picture download failure the runnable is not called and no
                        // timestamp is saved, so callers waiting on it hear nothing.
                        @Override
                        public void onFailure(@NonNull Exception exception) {
                            //Erreur lors du téléchargement des données
                            if (FSCISyncDownloadProfil.this.cancelNotificationWhenDone && notificationBuilder != null) {
                                notificationManager.cancel(321123);
                            }
                        }
                    });
                } else {
                    // The remote picture is not newer, so nothing is fetched and the caller is
                    // told at once.
                    LOG.i("syncFSCI : do not download");
                    if (runnable != null)
                        runnable.run();
                    if (FSCISyncDownloadProfil.this.cancelNotificationWhenDone && notificationBuilder != null) {
                        notificationManager.cancel(321123);
                    }
                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            // A metadata failure, for example when no picture exists under the identity, is only
            // printed. The runnable is not called.
            @Override
            public void onFailure(@NonNull Exception exception) {
                exception.printStackTrace();
                if (FSCISyncDownloadProfil.this.cancelNotificationWhenDone && notificationBuilder != null) {
                    notificationManager.cancel(321123);
                }
            }
        });
    }
}
