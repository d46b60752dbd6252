/*
 * Syncs Facebook data for the phone contacts that have a stored fbuid, on a background thread.
 * runSync refuses to start while a shared static flag marks a sync as running. Otherwise it starts
 * a thread that walks the contacts in order, calls FacebookService.silentSyncForContact for each
 * and waits for its completion callback before moving on. An optional notification shows the
 * current contact and is cancelled at the end.
 */
package com.welvono.fsci.controller.service.facebook;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.welvono.fsci.R;
import com.welvono.fsci.controller.service.ContactBDDService;
import com.welvono.fsci.controller.service.ContactPreferenceService;
import com.welvono.fsci.controller.tool.LOG;
import com.welvono.fsci.model.MiniContact;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FacebookSyncService {
	private static FacebookSyncService instance = null;
	/**
	 * Shared by all calls; set by the worker thread when it starts and cleared after the contact
	 * loop ends.
	 */
	private static AtomicBoolean syncRunning = new AtomicBoolean(false);

	public static FacebookSyncService getInstance() {
		if (instance == null)
			instance = new FacebookSyncService();

		return instance;
	}

	private FacebookSyncService(){
		// private constructor to prevent it from being instanciated
	}

	public void runSync(final Activity activity) {
		// While a sync is running, only a Toast is shown and no thread starts.
		if (syncRunning.get()) {
			Toast.makeText(activity, activity.getString(R.string.facebookSyncAlreadyRunning), Toast.LENGTH_LONG).show();
			return;
		}

		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				syncRunning.set(true);

				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
				// Notifications default to on when pFacebookSyncNotif is absent; when off,
				// mBuilder stays null and every notification step is skipped.
				boolean notifEnabled = sp.getBoolean("pFacebookSyncNotif", true);

				NotificationManager notificationManager = (NotificationManager) activity.getSystemService(activity.NOTIFICATION_SERVICE);
				NotificationCompat.Builder mBuilder = null;

				if (notifEnabled) {
					mBuilder = new NotificationCompat.Builder(activity)
							.setSmallIcon(R.drawable.ic_notification)
							.setContentTitle(activity.getString(R.string.facebookSyncing))
							.setContentText(activity.getString(R.string.facebookSyncing))
							.setOnlyAlertOnce(true);
					notificationManager.notify(321, mBuilder.build());
				}

				List<MiniContact> contacts = ContactBDDService.getDistinctContactsWithPhone(activity);
				for (MiniContact miniContact : contacts) {
					try {
						// Only contacts with an fbuid preference are synced; the rest are skipped.
						if (ContactPreferenceService.getString(activity, miniContact, "fbuid", null) != null) {
							final AtomicBoolean done = new AtomicBoolean(false);

							LOG.i("syncing contact " + miniContact.getName());
							if (mBuilder != null) {
								mBuilder.setContentText(String.format(activity.getString(R.string.facebookDownloading), miniContact.getName()));
								notificationManager.notify(321, mBuilder.build());
							}

							FacebookService.silentSyncForContact(activity, miniContact, new Runnable() {
								public void run() {
									done.set(true);
								};
							});
							// Polls every 100 ms until the callback sets done, so contacts sync
							// one after another; the callback must run, or this thread never ends
							// and syncRunning stays true.
							while (!done.get()) {
								SystemClock.sleep(100);
							}
						}
					} catch (Exception e) {
						// A failure on one contact is logged and the loop goes on to the next.
						LOG.e("failed to sync contact", miniContact.getName());
					}

				}

				if (mBuilder != null)
					notificationManager.cancel(321);

				syncRunning.set(false);
			}
		};

		Thread t = new Thread(runnable);
		t.start();
	}



}
