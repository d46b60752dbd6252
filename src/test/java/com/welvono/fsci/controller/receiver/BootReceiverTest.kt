/*
 * Checks under Robolectric the two background paths that keep the app's services running. The
 * first test sends the boot broadcast and reads back the repeating alarm the receiver scheduled.
 * It starts the service with the intent held in that alarm's PendingIntent, so it follows the
 * chain from boot to alarm, foreground notification and the stop action. The second test switches
 * the status-notification preference on, runs the job once, then starts whatever service the job
 * launched and checks its notification text and channel.
 */
package com.welvono.fsci.controller.receiver

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobParameters
import android.content.Intent
import androidx.preference.PreferenceManager
import com.welvono.fsci.R
import com.welvono.fsci.controller.service.FSCIAndroidService
import com.welvono.fsci.controller.service.FSCIJobService
import com.welvono.fsci.controller.service.NotificationLocalService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BootReceiverTest {

    private val app = RuntimeEnvironment.getApplication()

    /** After boot an alarm every 30 minutes starts the keep-alive service in the foreground. */
    @Test
    fun bootSetsTheAlarmThatStartsTheForegroundService() {
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // Broadcasts are delivered through the main looper, so without idling it the alarm would
        // not yet be scheduled when the next line looks for it.
        ShadowLooper.idleMainLooper()

        // peekNextScheduledAlarm returns the earliest alarm, and the !! fails the test if none was
        // set; 30 * 60 * 1000 ms is 1,800,000 ms, that is 30 minutes.
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()!!
        assertEquals(30 * 60 * 1000L, alarm.intervalMs)
        // savedIntent is the intent wrapped in the alarm's PendingIntent, so the service below is
        // started exactly as the alarm would start it.
        val start = shadowOf(alarm.operation).savedIntent
        assertEquals(FSCIAndroidService::class.java.name, start.component!!.className)

        // create runs onCreate, and startCommand(0, 1) runs onStartCommand with no flags and start
        // id 1.
        val controller = Robolectric.buildService(FSCIAndroidService::class.java, start).create().startCommand(0, 1)
        val service = shadowOf(controller.get())
        assertEquals(172873, service.lastForegroundNotificationId)
        assertEquals(app.getString(R.string.app_name), service.lastForegroundNotification.extras.getString(Notification.EXTRA_TITLE))

        // The same controller delivers the stop action to the running instance as start id 2, so
        // the shadow's foreground and stopSelf flags refer to that instance.
        controller.withIntent(Intent(app, FSCIAndroidService::class.java).setAction(FSCIAndroidService.ACTION_STOP_FOREGROUND_SERVICE))
            .startCommand(0, 2)
        assertTrue(service.isForegroundStopped)
        assertTrue(service.isStoppedBySelf)
    }

    /** The job refreshes the status notification: shown when switched on, saying whether the caller screen runs. */
    @Test
    fun jobShowsTheStatusNotification() {
        // commit writes synchronously, so the value is stored before onStartJob reads preferences.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pNotification2", true).commit()

        // The system hands the job its parameters; the job does not read them.
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        // allocateInstance builds a JobParameters without running any constructor, so every field
        // keeps its default value.
        val params = unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, JobParameters::class.java) as JobParameters
        Robolectric.buildService(FSCIJobService::class.java).create().get().onStartJob(params)

        // nextStartedService takes the oldest recorded startService intent, which shows that the
        // job delegates the notification to NotificationLocalService.
        val start = shadowOf(app).nextStartedService
        assertEquals(NotificationLocalService::class.java.name, start.component!!.className)
        val service = shadowOf(Robolectric.buildService(NotificationLocalService::class.java, start).create().startCommand(0, 1).get())
        assertEquals(app.getString(R.string.notificationStatusOn), service.lastForegroundNotification.tickerText.toString())
        // Android 8+ refuses a foreground notification without a channel of the app.
        assertNotNull(app.getSystemService(NotificationManager::class.java)!!.getNotificationChannel(service.lastForegroundNotification.channelId))
    }
}
