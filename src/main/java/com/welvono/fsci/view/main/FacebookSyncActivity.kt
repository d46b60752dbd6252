/*
 * Activity that on resume either warns that a sync is already running, or makes sure of a Facebook
 * login and then syncs contacts on a background thread. A valid unexpired token starts the sync at
 * once; otherwise the login flow runs and its result returns through onActivityResult to the
 * CallbackManager created in onResume. The worker thread walks every distinct contact with a phone
 * and syncs, one at a time, each one that has a stored "fbuid" preference, updating a single
 * progress notification when the "pFacebookSyncNotif" preference allows it. The companion flag
 * facebookSyncRunning is shared by all instances: it is set before the worker starts and cleared
 * when the worker ends, just before the activity finishes.
 */
package com.welvono.fsci.view.main

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.preference.PreferenceManager
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.welvono.fsci.R
import com.welvono.fsci.controller.service.ContactBDDService
import com.welvono.fsci.controller.service.ContactPreferenceService
import com.welvono.fsci.controller.service.facebook.FacebookService
import com.welvono.fsci.controller.tool.FSCITool
import com.welvono.fsci.model.contact.getName
import com.welvono.libcommon.controller.tool.LOG
import java.util.concurrent.atomic.AtomicBoolean

class FacebookSyncActivity : Activity()  {

    companion object {
        /**
         * Fixed ID, so every notify call replaces the same progress notification and cancel
         * removes it.
         */
        private const val NOTIFICATION_ID = 321
        internal val facebookSyncRunning = AtomicBoolean(false)
    }

    /**
     * Created in onResume only when no sync is running; onActivityResult dereferences it with !!,
     * so it has to exist before a login result arrives.
     */
    private var callbackManager: CallbackManager? = null

    /**
     * A null token, meaning no login, counts as logged out, as does an expired one.
     */
    private val isLoggedIn: Boolean
        get() {
            val accessToken = AccessToken.getCurrentAccessToken()
            return accessToken != null && !accessToken.isExpired
        }


    override fun onResume() {
        super.onResume()

        // The flag is checked first, so reopening the activity while the worker runs only shows a
        // toast and starts no second sync.
        if (facebookSyncRunning.get()) {
          Toast.makeText(this, getString(R.string.facebookSyncAlreadyRunning), Toast.LENGTH_LONG).show()
        } else {
            // The callback registered here sends the login outcome to onLoginSuccess, to finish,
            // or to the error toast followed by finish.
            callbackManager = CallbackManager.Factory.create()
            LoginManager.getInstance().registerCallback(callbackManager!!,
                    object : FacebookCallback<LoginResult> {
                        override fun onSuccess(loginResult: LoginResult) {
                            LOG.i("onSuccess")
                            onLoginSuccess()
                        }

                        override fun onCancel() {
                            LOG.i("onCancel")
                            finish()
                        }

                        override fun onError(exception: FacebookException) {
                            LOG.i("onError " + exception.toString())
                            exception.printStackTrace()
                            onFacebookError()
                            finish()
                        }
                    })

            // With a valid token the login UI is skipped; otherwise the outcome arrives later
            // through the callback above.
            if (isLoggedIn) {
                onLoginSuccess()
            } else {
                LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile", "user_friends", "user_photos"))
            }
        }
    }


    /**
     * Hands the login flow's result to the CallbackManager, which calls one of the registered
     * callback methods.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager!!.onActivityResult(requestCode, resultCode, data)
    }

    private fun onFacebookError() {
        Toast.makeText(this, getString(R.string.facebookError), Toast.LENGTH_LONG).show()
    }

    /**
     * Builds the sync task, marks the sync as running, then starts the task on a new thread, so
     * the contact loop and its sleeps stay off the UI thread.
     */
    private fun onLoginSuccess() {

        val task = Runnable {

           val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
           // Notifications default to on when the preference has never been set.
           var notify = sharedPref.getBoolean("pFacebookSyncNotif", true)



             val mNotifyManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
             // Stays null when notifications are off, and the later null checks then skip both the
             // renotify and the cancel.
             var builder: NotificationCompat.Builder? = null
             if (notify) {
                 builder = NotificationCompat.Builder(this, FSCITool.createNotificationChannel(this))
                         .setSmallIcon(R.drawable.ic_notification)
                         .setContentTitle(this.getString(R.string.facebookSyncing))
                         .setContentText(this.getString(R.string.facebookSyncing))
                         .setOnlyAlertOnce(true)
                 mNotifyManager.notify(NOTIFICATION_ID, builder.build())
             }

            val contactEntities = ContactBDDService.getDistinctContactsWithPhone(this)
            var synced = 0

            for (contactEntity in contactEntities) {
                var success = false
                var ignored = false
                // A new flag for each contact; the completion lambda passed to
                // silentSyncForContact sets it to end the wait below.
                val loadingFinished = AtomicBoolean(false)

                try {
                    // A missing "fbuid" comes back as the empty default, which marks the contact
                    // as ignored rather than failed.
                    val facebookUID = ContactPreferenceService.getString(this, contactEntity, "fbuid", "")

                    if (facebookUID == "") {
                        ignored = true
                    } else {

                        LOG.i("syncing contact " + contactEntity.getName(this))

                        if (builder != null)
                            mNotifyManager.notify(NOTIFICATION_ID, builder.build())

                        try {

                            if (notify) {
                            // Replaces the builder with one naming the current contact, so the
                            // shared notification shows which contact is downloading.
                            builder = NotificationCompat.Builder(this, FSCITool.createNotificationChannel(this))
                                    .setSmallIcon(R.drawable.ic_notification)
                                    .setContentTitle(this.getString(R.string.facebookSyncing))
                                    .setContentText(this.getString(R.string.facebookDownloading, contactEntity.getName(this)))
                                    .setOnlyAlertOnce(true)

                            mNotifyManager.notify(NOTIFICATION_ID, builder.build())
                            }

                        } catch (e: Exception) { }

                        FacebookService.silentSyncForContact(this, facebookUID, contactEntity) { loadingFinished.set(true) }

                        // Polls every 100 ms on the worker thread until the completion lambda has
                        // set the flag.
                        while (!loadingFinished.get()) {
                            SystemClock.sleep(100)
                        }

                        // Reached only when the wait ends without an exception; synced counts
                        // these contacts.
                        success = true
                        synced++
                    }

                } catch (e: Exception) {

                }

                // Only contacts that had a Facebook ID but threw before success was set are logged
                // as failures.
                if (!ignored && !success) {
                    LOG.e("failed to sync contact", contactEntity.getName(this))
                }
            }

            // For example, with 10 contacts and none holding an fbuid, synced stays 0 and a toast
            // is shown; a Toast has to be shown from the UI thread, hence runOnUiThread.
            if (synced == 0) {

                val currentThread = this
                this.runOnUiThread(Runnable {
                    Toast.makeText(currentThread, currentThread.getString(R.string.facebookNoFriendFound), Toast.LENGTH_LONG).show()
                })

            }

           // Only a notification that was actually posted gets cancelled.
           if (builder != null)
               mNotifyManager.cancel(NOTIFICATION_ID)

           // Cleared before finish, so a later onResume can start a new sync.
           facebookSyncRunning.set(false)

          this.finish()
        }

        // Set before start(), so a new onResume never sees false while the sync runs.
        facebookSyncRunning.set(true)
        Thread(task).start()
    }


}
