/*
 * Starts and stops syncing a contact's profile by email address for a ContactDetailFragment.
 * onSyncFSCI looks up the contact's Gmail addresses and branches on their count: none offers to
 * open the contact editor, one goes straight to checkAndDownload, several show a picker that feeds
 * the chosen address to it. checkAndDownload asks FSCISyncCheckExist whether a profile exists,
 * then stores the address under the contact's "fscisync" preference, downloads the profile and
 * refreshes the fragment, or shows an error. onUnsyncFSCI clears that preference and its
 * last-update time.
 */
package com.welvono.fsci.view.main.contactdetail;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.storage.StorageException;
import com.welvono.fsci.R;
import com.welvono.fsci.controller.service.ContactBDDService;
import com.welvono.fsci.controller.service.ContactPreferenceService;
import com.welvono.fsci.controller.service.fscisync.FSCISyncCheckExist;
import com.welvono.fsci.controller.service.fscisync.FSCISyncDownloadProfil;
import com.welvono.fsci.model.MiniContact;

import java.util.ArrayList;

public class FSCISyncPartial {
    public static void onSyncFSCI(final ContactDetailFragment fragment) {
        final ArrayList<String> gMailsForContact = ContactBDDService.getGMailsForContact(fragment.getContext(), fragment.contact);
        
        // Null and empty are handled alike; the three count checks exclude each other, so exactly
        // one branch runs per call.
        if (gMailsForContact == null || gMailsForContact.size() == 0) {
            new MaterialDialog.Builder(fragment.getContext())
                    .title(R.string.contactFSCISyncNoGmail)
                    .content(R.string.contactFSCISyncNoGmailContent)
                    .iconRes(R.drawable.ic_action_group_sync)
                    .positiveText(android.R.string.yes)
                    .negativeText(android.R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Yes opens the system contact edit screen; nothing in this method
                            // retries the sync afterwards.
                            Intent intent = ContactBDDService.getEditIntent(fragment.getContext(), fragment.contact);
                            fragment.startActivity(intent);
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }

        if (gMailsForContact != null && gMailsForContact.size() > 1) {
            new MaterialDialog.Builder(fragment.getContext())
                    .title(R.string.contactFSCISyncSelectMail)
                    .iconRes(R.drawable.ic_action_group_sync)
                    .items(gMailsForContact)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            // which indexes the list shown, and that is gMailsForContact itself
                            // because the same list was passed to items().
                            checkAndDownload(fragment, gMailsForContact.get(which));
                        }
                    })
                    .show();
        }

        if (gMailsForContact != null && gMailsForContact.size() == 1) {
            checkAndDownload(fragment, gMailsForContact.get(0));
        }

    }
    
    /**
     * Reports every outcome to the fragment through a dialog, a toast or a refresh; nothing is
     * returned to the caller.
     */
    static void checkAndDownload(final ContactDetailFragment fragment, final String email) {
        new FSCISyncCheckExist().checkExist(fragment.getContext(), email, new FSCISyncCheckExist.FSCISyncCheckExistListener() {
            @Override
            public void onExist() {
                // The preference is written before the download starts, and nothing here clears it
                // if the download does not complete.
                ContactPreferenceService.setString(fragment.getContext(), fragment.contact, "fscisync", email);
                // fragment.contact is cast to MiniContact, so it must be one at this point; the
                // fragment refreshes when the download invokes the Runnable.
                new FSCISyncDownloadProfil().downloadProfil(fragment.getContext(), (MiniContact) fragment.contact, new Runnable() {
                    public void run() {
                        fragment.refresh();
                    }
                }, true);
            }

            @Override
            public void onError(Exception exception) {
                // A StorageException gets a dialog whose Yes calls fragment.retrySync; every other
                // exception gets the no-internet toast.
                if (exception instanceof StorageException) {
                    new MaterialDialog.Builder(fragment.getContext())
                            .title(R.string.contactFSCISyncNoSync)
                            .content(R.string.contactFSCISyncNoSyncContent)
                            .iconRes(R.drawable.ic_action_group_sync)
                            .positiveText(android.R.string.yes)
                            .negativeText(android.R.string.no)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    fragment.retrySync();
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    Toast.makeText(fragment.getContext(), fragment.getString(R.string.errNoInternet), Toast.LENGTH_LONG).show();
                }
                // The stack trace is printed in both cases.
                exception.printStackTrace();
            }
        });
    }
    
    public static void onUnsyncFSCI(final ContactDetailFragment fragment) {
        // Clears the same "fscisync" key that onExist writes and resets the last update time to 0,
        // then redraws the fragment.
        ContactPreferenceService.setString(fragment.getContext(), fragment.contact, "fscisync", null);
        ContactPreferenceService.setLong(fragment.getContext(), fragment.contact, "fsciSyncLastUpdate", 0);
        fragment.refresh();
    }
    
}
