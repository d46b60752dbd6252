/*
 * Builds cloud storage references for a profile's picture and video under profils/<identity>/. For
 * example, identity "abc" gives profils/abc/profil.fsci and profils/abc/profil.mp4. It also starts
 * a download for every distinct contact with a phone whose sync identity is stored.
 */
package com.welvono.fsci.controller.service.fscisync;

import android.content.Context;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.welvono.fsci.controller.service.ContactBDDService;
import com.welvono.fsci.controller.service.ContactPreferenceService;
import com.welvono.fsci.model.MiniContact;

import java.util.List;

public class FSCISyncService {
    public static StorageReference getReferenceForPicture(String identity) {
        return FirebaseStorage.getInstance().getReference().child(String.format("profils/%s/profil.fsci", identity));
    }


    public static StorageReference getReferenceForVideo(String identity) {
        return FirebaseStorage.getInstance().getReference().child(String.format("profils/%s/profil.mp4", identity));
    }

    /**
     * Each download starts asynchronously, so this loop returns before any transfer ends. Every
     * download posts the shared notification id at its start and is told not to cancel it. The
     * single forceHideNotification after the loop therefore removes it while the transfers carry
     * on in the background.
     */
    public static void syncAllContacts(Context context) {
        List<MiniContact> contacts = ContactBDDService.getDistinctContactsWithPhone(context);
        for (MiniContact c : contacts) {
            try {
                String fscisync = ContactPreferenceService.getString(context, c, "fscisync", null);
                if (fscisync != null) {
                    FSCISyncDownloadProfil syncDownload = new FSCISyncDownloadProfil();
                    syncDownload.downloadProfil(context, c, new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, false);
                }
            }catch (Exception e){

            }
        }
        FSCISyncDownloadProfil.forceHideNotification(context);

    }
}
