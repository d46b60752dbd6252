package app.video

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.util.Log
import app.contacts.cache.BillingStatus
import channels.NotificationChannels
import com.welvono.fsci.R
import com.welvono.fsci.model.FootageItem
import com.welvono.fsci.view.main.MainActivity
import com.welvono.fsci.view.main.video.VideoListFragment
import http.RequestMethod
import java.io.File
import network.HttpClientFactory
import notifications.NotificationBuilder
import requests.HttpResponseHandler
import requests.RequestBody

/**
 * Premium footage opens the premium dialog unless billing is Premium. Anything else is downloaded
 * behind a progress notification.
 */
class VideoDownloadHandler(private val fragment: VideoListFragment) : (FootageItem) -> Unit {

    override fun invoke(item: FootageItem) {
            val showAdOrPremiumDialog = item.premium && BillingStatus.currentStatus() != BillingStatus.Status.Premium


            if (showAdOrPremiumDialog) {
                fragment.activity.run {
                    (this as MainActivity).showPremium()

                }
            } else {
                var msg = "videoUrl = "

                fragment.run {
                    val context = requireContext()
                    // The suffix is used as given, without an added dot, and the name is unique
                    // within the cache directory.
                    val thumbnailFile = File.createTempFile("tmpthumb", "webp", requireContext().cacheDir)
                    mNotifyManager = requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                    // Notification channels exist only from Android O (API 26), so older versions
                    // skip creating one.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val ctx = requireContext()
                        val channelName = ctx.getString(R.string.firebase_messaging_channel_name)
                        val channelDescription = ctx.getString(R.string.firebase_messaging_channel_description)
                        NotificationChannels.prepare()
                        val channel = NotificationChannels.create(channelName).run {
                            description = channelDescription
                            this
                        }

                        with(ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager) {
                            createNotificationChannel(channel)
                        }
                    }

                    mBuilder = NotificationBuilder(requireContext(), "ProgressChannel")
                    mBuilder.run {
                        notification.icon = R.drawable.ic_stat_onesignal_default
                        setContentTitle(requireContext().getString(R.string.app_name))
                        setContentText(requireContext().getString(R.string.waitWhileVideoIsDownloaded))
                    }

                    // Tapping opens the app's launch activity. FLAG_IMMUTABLE is required for
                    // PendingIntents when targeting Android 12 and later.
                    mBuilder.contentIntent = requireContext().run {
                        PendingIntent.getActivity(
                            this, 0,
                            packageManager.getLaunchIntentForPackage(packageName),
                            PendingIntent.FLAG_IMMUTABLE
                        )
                    }
                    val notification = mBuilder.build()
                    // This assignment replaces every other flag, so later updates under the same
                    // id do not alert again.
                    notification.flags = Notification.FLAG_ONLY_ALERT_ONCE

                    mBuilder.setProgress(0, 0, true)
                    // Posting again with id 15333 replaces this notification instead of adding
                    // another.
                    mNotifyManager.notify(15333, notification)

                    val videoUrl = "https://footage.example/" + "/footage2/video/" + item.video
                    val mediaPath = contact.getVideoPath(fragment.requireContext())

                    msg += videoUrl

                    try {
                        Log.i("FSCI", msg)
                    } catch (e: Exception) {
                    }

                // Leaves the list only while the fragment is attached, because requireActivity
                // throws once it is detached.
                if (isAdded) {
                    requireActivity().onBackPressed()
                }
                val requestBody = RequestBody(VideoFileFactory(mediaPath))

                val downloadAction = FootageDownloadAction(context, item, fragment, thumbnailFile)
                // The body is written to mediaPath, progress goes to DownloadProgressHandler, and
                // completion goes to FootageDownloadAction.
                HttpClientFactory.create(RequestMethod.GET, videoUrl).run {
                        destination = HttpResponseHandler(requestBody)
                        val progressListener = DownloadProgressHandler(fragment)
                        request.progress(progressListener).response(downloadAction)
                    }
                }
            }
    }
}
