package com.welvono.fsci.view.main.video

import android.app.NotificationManager
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.FragmentNavigator
import androidx.preference.PreferenceManager
import app.contacts.cache.ContactCache
import app.video.FootageAdapter
import com.welvono.fsci.R
import com.welvono.fsci.testing.FakeContactsProvider
import com.welvono.fsci.view.main.MainActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import themeserver.ThemeServer
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

/**
 * Robolectric tests of the footage list, fed by a local ThemeServer that serves files from a
 * temporary folder.
 */
@RunWith(RobolectricTestRunner::class)
class VideoListFragmentTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private lateinit var server: ThemeServer
    private var contactId = 0L
    /**
     * Served as each video. The downloaded file must equal these bytes exactly.
     */
    private val video = byteArrayOf(0, 0, 0, 24, 102, 116, 121, 112, 109, 112, 52, 50)

    @Before
    fun setUp() {
        contactId = FakeContactsProvider.install().addContact("Ada", null, "+15550100")
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putBoolean("pIntroductionDone", true).commit()
        // The JSON lists two entries, and only the second, "gold", is premium. Positions 0 and 1
        // in the list follow this order.
        val dir = File(tmp.root, "footage2/video").apply { mkdirs() }
        File(tmp.root, "footage2/footage.json").writeText(
            """{"footage":[{"thumbnail":"sea.png","video":"sea.mp4"},{"thumbnail":"gold.png","video":"gold.mp4","premium":true}]}""")
        // Each entry gets a 90x160 thumbnail and a video under footage2/video.
        for (name in listOf("sea", "gold")) {
            ImageIO.write(BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB), "png", File(dir, "$name.png"))
            File(dir, "$name.mp4").writeBytes(video)
        }
        server = ThemeServer(tmp.root)
        server.start()
        // The property points the app at this server and is cleared in tearDown, so it does not
        // reach the next test.
        System.setProperty("fsci.footageServer", server.baseUrl())
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("fsci.footageServer")
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // 500 rounds of 20 ms on the looper clock plus a 20 ms sleep give at least 10 s before
        // timing out.
        repeat(500) {
            // Frames run as the clock moves on (Glide waits for a drawn size).
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out: $what")
    }

    /** Opens the footage list from the contact detail's action and waits for the server's list. */
    private fun openList(): Triple<MainActivity, NavController, VideoListFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = Navigation.findNavController(activity, R.id.mainNavFragment)
        nav.navigate(R.id.actionDetailToVideoList, Bundle().apply { putLong("ContactID", contactId); putInt("ContactType", 0) })
        ShadowLooper.idleMainLooper()
        val host = activity.supportFragmentManager.findFragmentById(R.id.mainNavFragment)!!
        val list = host.childFragmentManager.primaryNavigationFragment as VideoListFragment
        // Both entries from footage.json must be listed before a tile is tapped.
        waitFor("footage listed") { (list.binding?.list?.adapter as? FootageAdapter)?.itemCount == 2 }
        return Triple(activity, nav, list)
    }

    /** Taps a tile once its thumbnail has come from the server. */
    private fun tap(list: VideoListFragment, position: Int) {
        val recycler = list.binding!!.list
        // The tile only takes a tap once its thumbnail has come in, which shows as a click
        // listener on it.
        waitFor("thumbnail $position loaded") {
            recycler.measure(1080, 1920)
            recycler.layout(0, 0, 1080, 1920)
            (recycler.findViewHolderForAdapterPosition(position) as? FootageAdapter.FootageViewHolder)?.thumbnail?.hasOnClickListeners() == true
        }
        (recycler.findViewHolderForAdapterPosition(position) as FootageAdapter.FootageViewHolder).thumbnail.performClick()
    }

    @Test
    fun freeFootageIsDownloadedAndSetOnTheContactsCallScreen() {
        val (activity, nav, list) = openList()
        tap(list, 0)
        ShadowLooper.idleMainLooper()
        // Choosing free footage returns to bottomNav before the download finishes.
        assertEquals(R.id.bottomNav, nav.currentDestination!!.id)

        val contact = ContactCache.findContact(activity, contactId)
        // The download ends in the background, so the video and its picture are polled for.
        waitFor("video and its picture saved") { contact.hasVideo(activity) && contact.hasPicture(activity, 0) }
        assertArrayEquals(video, File(contact.getVideoPath(activity)).readBytes())
        // The progress notification is gone once the footage is set.
        val manager = activity.getSystemService(NotificationManager::class.java)!!
        // The progress channel exists, but no notification is left on it.
        assertTrue(manager.getNotificationChannel("ProgressChannel") != null)
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }

    @Test
    fun premiumFootageAsksAnUnpaidUserForPremium() {
        val (activity, nav, list) = openList()
        // The navigator is needed to build a destination that can be added to the live graph.
        val navigator = nav.navigatorProvider.getNavigator(FragmentNavigator::class.java)
        // The premium screen is not in this build: a plain screen stands at its place.
        nav.graph.addDestination(FragmentNavigator.Destination(navigator).apply {
            id = R.id.premiumFragment
            setClassName(Fragment::class.java.name)
        })
        val recycler = list.binding!!.list
        tap(list, 1)
        ShadowLooper.idleMainLooper()
        // The premium tile shows its lock.
        assertTrue((recycler.findViewHolderForAdapterPosition(1) as FootageAdapter.FootageViewHolder).lockLayout.isVisible)

        assertEquals(R.id.premiumFragment, nav.currentDestination!!.id)
        // Tapping premium footage sets no video on the contact.
        assertFalse(ContactCache.findContact(activity, contactId).hasVideo(activity))
    }
}
