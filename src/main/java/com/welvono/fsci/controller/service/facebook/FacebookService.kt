/*
 * Fetches a contact's Facebook profile picture through the Graph API and stores it on the contact.
 * Both sync methods use the current access token to request the picture field for a user id, read
 * picture.data.url from the JSON reply, and pass it to saveUrlToContact. That method loads the
 * image with Glide at screen size and saves it before running the caller's callback.
 * syncForContact also shows a status bar notification while the request runs. Parsing errors are
 * swallowed, so the callback runs only when a bitmap actually arrives.
 */
package com.welvono.fsci.controller.service.facebook

import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.WindowManager
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.welvono.fsci.R
import com.welvono.fsci.controller.tool.FSCITool
import com.welvono.fsci.model.contact.Contact
import com.welvono.fsci.model.contact.ContactEntity
import com.welvono.fsci.model.contact.getName
import com.welvono.libcommon.controller.tool.LOG
import org.json.JSONObject

object FacebookService {

    /**
     * Loads the url as a bitmap at the screen's width and height with center crop. If contact is
     * null nothing is saved, but function still runs once the bitmap is ready.
     */
    fun saveUrlToContact(context: Context, url: String, contact: ContactEntity?, function: () -> Unit) {
        // Get the device screen size
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val width = display.width
        val height = display.height
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(width, height)
                .centerCrop()
                .into(object : com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                    // Nothing needs releasing here because the bitmap is handed to the contact in
                    // onResourceReady and not kept.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
                        contact?.savePicture(context, resource)
                        function()
                    }
                })
    }

    /**
     * notify and cancel in syncForContact share this fixed id, so a second sync replaces the first
     * notification instead of adding another.
     */
    private const val NOTIFICATION_ID = 667788

    fun silentSyncForContact(context: Context, fbuid: String, c: Contact, function: () -> Unit) {
        val token = AccessToken.getCurrentAccessToken()
        // Requests the picture field at a width of 2000 pixels; fbuid "123" gives
        // "/123?fields=picture.width(2000)".
        val photo = "/%s?fields=picture.width(2000)".format(fbuid)
        GraphRequest(
                token,
                photo,
                null,
                HttpMethod.GET,
                GraphRequest.Callback { response ->
                    LOG.i("res photo :$response")
                    try {
                        // A null response or a missing jsonObject makes this cast throw, and the
                        // catch below ends the sync without calling function.
                        val responseJson = response?.jsonObject as JSONObject
                        val data = responseJson.getJSONObject("picture")
                                .getJSONObject("data")
                        val profilePictureUrl = data.getString("url")
                        saveUrlToContact(context, profilePictureUrl, c as ContactEntity, function)
                    } catch (ignored: Exception) {}
                }).executeAsync()
    }

    fun syncForContact(context: Context, fbuid: String, c: Contact, function: () -> Unit) {
        // This cast sits outside any try, so a Contact that is not a ContactEntity throws to the
        // caller before a notification appears.
        val name = getName(c as ContactEntity, context)
        // Display STATUS bar notification
        val channelId = FSCITool.createNotificationChannel(context)
        val notificationBuilder = NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.facebookSyncing))
                .setContentText(context.getString(R.string.facebookDownloading, name))
                .setOnlyAlertOnce(true)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build())
        //End of Notification

        val token = AccessToken.getCurrentAccessToken()

        val photo = "/%s?fields=picture.width(2000)".format(fbuid)
        GraphRequest(
                token,
                photo,
                null,
                HttpMethod.GET,
                GraphRequest.Callback { response ->
                    LOG.i("res photo :$response")
                    try {
                        val responseJson = response?.jsonObject as JSONObject
                        val data = responseJson.getJSONObject("picture")
                                .getJSONObject("data")
                        val profilePictureUrl = data.getString("url")
                        saveUrlToContact(context, profilePictureUrl, c as ContactEntity, function)
                    } catch (ignored: Exception) {
                    } finally {
                        // Runs after every Graph response, even when parsing failed. Glide may
                        // still be loading the image when the notification disappears.
                        notificationManager.cancel(NOTIFICATION_ID)
                    }
                }).executeAsync()
    }
}
