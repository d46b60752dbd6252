/*
 * Click handler for a footage item. A premium item without a premium billing status opens the
 * premium screen instead of downloading. Otherwise it posts a low-importance progress
 * notification, leaves the current screen if the fragment is attached, and starts a Fuel download
 * of the video into a file chosen by VideoFileFactory from the contact's video path. Download
 * progress goes to DownloadProgressHandler, and the finished response goes to
 * FootageDownloadAction together with a temporary thumbnail file. mNotifyManager and mBuilder are
 * stored on the fragment, which both handlers also receive.
 */
package app.video

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.util.Log
import app.contacts.cache.BillingStatus
import android.app.NotificationChannel
import androidx.core.app.NotificationCompat
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.Method
import com.welvono.fsci.R
import com.welvono.fsci.model.FootageItem
import com.welvono.fsci.view.main.MainActivity
import com.welvono.fsci.view.main.video.VideoListFragment
import java.io.File

class VideoDownloadHandler(private val fragment: VideoListFragment) : (FootageItem) -> Unit {

    override fun invoke(item: FootageItem) {
            // Free items, and any item once billing reports Premium, go straight to the download.
            val showAdOrPremiumDialog = item.premium && BillingStatus.getStatus() != BillingStatus.Status.Premium


            if (showAdOrPremiumDialog) {
                // The host must be a MainActivity; the cast throws when the fragment has no
                // activity or a different one.
                fragment.activity.run {
                    (this as MainActivity).showPremium()

                }
            } else {
                var msg = "videoUrl = "

                // Inside this block, requireContext, mNotifyManager, mBuilder, contact and isAdded
                // all resolve on the fragment.
                fragment.run {
                    val context = requireContext()
                    // This temporary file is created in the cache directory before any download
                    // and is passed to FootageDownloadAction.
                    val thumbnailFile = File.createTempFile("tmpthumb", "webp", requireContext().cacheDir)
                    mNotifyManager = requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                    // Notification channels exist only from API 26; posting to an existing channel
                    // id again keeps the channel and only updates its name and description.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val ctx = requireContext()
                        val channelName = ctx.getString(R.string.firebase_messaging_channel_name)
                        val channelDescription = ctx.getString(R.string.firebase_messaging_channel_description)
                        val channel = NotificationChannel("ProgressChannel", channelName, NotificationManager.IMPORTANCE_LOW).run {
                            description = channelDescription
                            this
                        }

                        with(ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager) {
                            createNotificationChannel(channel)
                        }
                    }

                    // The builder uses the same "ProgressChannel" id, so on API 26 and later the
                    // notification goes to the channel created above.
                    mBuilder = NotificationCompat.Builder(requireContext(), "ProgressChannel")
                    mBuilder.run {
                        setSmallIcon(R.drawable.ic_stat_onesignal_default)
                        setContentTitle(requireContext().getString(R.string.app_name))
                        setContentText(requireContext().getString(R.string.waitWhileVideoIsDownloaded))
                    }

                    // Tapping the notification opens the app's launch intent; FLAG_IMMUTABLE is
                    // required for PendingIntents on newer API levels.
                    mBuilder.setContentIntent(requireContext().run {
                        PendingIntent.getActivity(
                            this, 0,
                            packageManager.getLaunchIntentForPackage(packageName),
                            PendingIntent.FLAG_IMMUTABLE
                        )
                    })
                    val notification = mBuilder.build()
                    // Assigning flags replaces any flags the builder set, leaving only alert-once,
                    // so a notification re-posted with the same id does not alert again.
                    notification.flags = Notification.FLAG_ONLY_ALERT_ONCE

                    mBuilder.setProgress(0, 0, true)
                    // Posting again with id 15333 replaces this notification instead of adding a
                    // new one.
                    mNotifyManager.notify(15333, notification)

                    // Uses the same fsci.footageServer property as the thumbnails, followed by
                    // /footage2/video/ and the item's video name.
                    val videoUrl = System.getProperty("fsci.footageServer", "https://footage.example/") + "/footage2/video/" + item.video
                    val mediaPath = contact.getVideoPath(fragment.requireContext())

                    msg += videoUrl

                    try {
                        Log.i("FSCI", msg)
                    } catch (e: Exception) {
                    }

                // requireActivity throws when the fragment is detached, so the back press happens
                // only while attached; the download below starts in both cases.
                if (isAdded) {
                    requireActivity().onBackPressed()
                }
                val requestBody = VideoFileFactory(mediaPath)

                val downloadAction = FootageDownloadAction(context, item, fragment, thumbnailFile)
                Fuel.download(videoUrl, Method.GET).run {
                        // Fuel asks for the destination with the response and request URL;
                        // whatever VideoFileFactory returns is cast to File, so it must return a
                        // File.
                        fileDestination { response, request -> requestBody.invoke(response, request.url) as File }
                        val progressListener = DownloadProgressHandler(fragment)
                        // response(downloadAction) is the call that starts the request, with
                        // progress reported through DownloadProgressHandler.
                        progress(progressListener).response(downloadAction)
                    }
                }
            }
    }
}
