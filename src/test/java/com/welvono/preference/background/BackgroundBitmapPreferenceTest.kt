package com.welvono.preference.background

import android.os.Environment
import androidx.preference.PreferenceManager
import app.contacts.cache.BillingStatus
import app.prefs.dialogs.BackgroundPreferenceFragment
import com.afollestad.materialdialogs.list.getRecyclerView
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.welvono.fsci.view.main.MainActivity
import com.welvono.fsci.testing.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BackgroundBitmapPreferenceTest {
    /**
     * A new folder for each test, deleted afterwards.
     */
    @get:Rule
    val tmp = TemporaryFolder()
    private lateinit var server: ThemeServer
    private val ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()

    @Before
    fun setUp() {
        val dir = File(tmp.root, "backgrounds").apply { mkdirs() }
        // The server's listing names "sea", and sea.webp holds the text "SEA" so the stored file
        // can be compared exactly.
        File(dir, "backgrounds.json").writeText("""{"backgrounds":["sea"]}""")
        File(dir, "sea.webp").writeText("SEA")
        server = ThemeServer(tmp.root)
        server.start()
        // Cleared in tearDown so later tests are not pointed at a stopped server.
        System.setProperty("fsci.backgroundServer", server.baseUrl())
        // Stored before MainActivity is built, so its setup sees it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putBoolean("pIntroductionDone", true).commit()
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("fsci.backgroundServer")
        // BillingStatus is static and lives on across tests, so purchases are emptied and a null
        // purchase list is reported to reset it.
        BillingStatus.purchases.clear()
        BillingStatus.onPurchasesUpdated(ok, null)
    }


    /** The background tab in MainActivity, its row laid out (which fetches the list) and tapped. */
    private fun tapBackground(activity: MainActivity): BackgroundBitmapPreference {
        val tab = BackgroundPreferenceFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val pref = tab.findPreference<BackgroundBitmapPreference>("designDialerBackgroundBitmap")!!
        var loaded = false
        pref.callback = { loaded = true }
        // Raw sizes used as measure specs carry mode UNSPECIFIED. Without a window, the list is
        // only laid out here, which binds the row.
        tab.listView.measure(1080, 1920)
        tab.listView.layout(0, 0, 1080, 1920)
        // Only a custom background fetches the list. Without one the callback never fires and the
        // wait would time out.
        if (pref.customBackground) waitFor("list fetched") { loaded }
        // The first child is taken to be the background row.
        tab.listView.getChildAt(0).performClick()
        return pref
    }

    @Test
    fun aPremiumUserPicksAServedBackgroundWhichIsDownloadedAndStored() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The purchase is reported before the tap, so the tap opens the list instead of the
        // premium offer.
        BillingStatus.onPurchasesUpdated(ok, mutableListOf(Purchase("""{"productId":"premium_high","purchaseState":0,"purchaseToken":"t"}""", "")))
        tapBackground(activity)

        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The names come from backgrounds.json on the test server.
        assertEquals(arrayListOf("sea"), intent.getStringArrayListExtra("backgrounds"))
        val selector = Robolectric.buildActivity(BackgroundSelectorActivity::class.java, intent).setup().get()
        val list = selector.dialog.getRecyclerView().adapter as DownloadBitmapAdapter
        list.onClick(1)

        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        // The download runs off the main thread, so the test polls for the stored name.
        waitFor("picture stored") { prefs.getString("designDialerBackgroundBitmap", "") == "sea.webp" }
        // The stored file must hold the served bytes unchanged.
        assertEquals("SEA", File(Environment.getExternalStorageDirectory(), "ExampleStudio/sea.webp").readText())
        waitFor("list closed") { selector.isFinishing }
    }

    @Test
    fun anUnpaidTapOffersPremiumInsteadOfTheList() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tapBackground(activity)
        ShadowLooper.idleMainLooper()
        // The tap goes to the premium offer (MainActivity.showPremium), not to the download list.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
