package com.welvono.fsci.view.main2.dialer

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.telecom.TelecomManager
import android.view.MotionEvent
import android.view.View
import androidx.preference.PreferenceManager
import app.contacts.cache.ContactCache
import com.welvono.fsci.R
import com.welvono.fsci.testing.FakeContactsProvider
import com.welvono.fsci.view.main.MainActivity
import contact.list.adapters.ContactIndexItem
import contact.list.adapters.MainListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToneGenerator
import android.widget.TextView
import android.widget.ImageView
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import androidx.recyclerview.widget.RecyclerView
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DialerFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pIntroductionDone", true).commit()
        // Contacts are listed only while this app is the phone app.
        shadowOf(app.getSystemService(TelecomManager::class.java)).setDefaultDialerPackage(app.packageName)
        // The contact map is kept in memory for ten minutes; an earlier test's contacts must not show.
        ContactCache.cacheTime = 0L
        // Played tones are recorded in a static list, so they are reset to hold only this test's
        // tones.
        ShadowToneGenerator.reset()
    }

    /** Opens the dialer from the main screen, as the drawer's Dialer entry does. */
    private fun openDialer(args: Bundle? = null): Pair<MainActivity, DialerFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // An optional "number" argument pre-fills the display.
        activity.navController.navigate(R.id.actionBottomToDialer, args)
        shadowOf(Looper.getMainLooper()).idle()
        return activity to activity.currentFragment as DialerFragment
    }

    private fun number(dialer: DialerFragment) = dialer.requireView().findViewById<TextView>(R.id.numberView)!!.text.toString()

    /** A finger on the key (its tone), the tap (its digit), the finger lifted off. */
    private fun press(key: View) {
        // Both events share one timestamp. CANCEL is used rather than UP so the view does not
        // click a second time, and performClick adds exactly one digit.
        val t = SystemClock.uptimeMillis()
        key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        key.performClick()
        key.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 1f, 1f, 0))
    }

    private fun matches(dialer: DialerFragment): List<String> {
        // Matching finishes off the main thread. The loop polls for up to 5 s and idles the main
        // looper so posted results land. It waits only for the first adapter.
        val end = System.currentTimeMillis() + 5000
        while (dialer.adapter == null && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return (dialer.binding!!.list.adapter as MainListAdapter).items
            .filterIsInstance<ContactIndexItem>().map { it.avatar.getName() }
    }

    private fun nextCall(): Intent = shadowOf(app).nextStartedActivity

    @Test
    fun typedNumberShowsItsContactPlaysTonesCallsAndRecalls() {
        val contacts = FakeContactsProvider.install()
        val ann = contacts.addContact("Ann Lee", null, "0612345678")
        contacts.addContact("Bob Stone", null, "0798765432")
        val (activity, dialer) = openDialer()
        assertEquals(listOf("Ann Lee", "Bob Stone"), matches(dialer))
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("designDialerVolume", "2").commit()

        val header = dialer.binding!!.header
        // "0612" is a prefix of only one stored number.
        for (key in listOf(header.key0, header.key6, header.key1, header.key2)) press(key)
        assertEquals("0612", number(dialer))
        assertEquals(listOf("Ann Lee"), matches(dialer))
        // ToneGenerator.TONE_DTMF_0 through TONE_DTMF_9 are the values 0 to 9, so tone types equal
        // the digits.
        assertEquals(listOf(0, 6, 1, 2), ShadowToneGenerator.getPlayedTones().map { it.type() })

        // The call button starts the call to the typed number.
        activity.toolbarButton().performClick()
        val call = nextCall()
        assertEquals(Intent.ACTION_CALL, call.action)
        // The typed number goes into the tel: URI unformatted.
        assertEquals("tel:0612", call.data.toString())

        // Long-press delete clears, and the list shows every contact again; long-press 0 gives "+".
        var relisted = false
        // Registered after filtering, so only the reload caused by clearing sets the flag.
        dialer.binding!!.list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() { relisted = true }
        })
        header.callButton.performLongClick()
        assertEquals("", number(dialer))
        assertTrue(relisted)
        header.key0.performLongClick()
        assertEquals("+", number(dialer))
        // A short press deletes one character, so "+" becomes empty.
        header.callButton.performClick()
        assertEquals("", number(dialer))

        // With nothing typed, the call button loads the last called number.
        activity.toolbarButton().performClick()
        assertEquals("0612", number(dialer))
        // Loading the last number starts no call.
        assertEquals(null, shadowOf(app).nextStartedActivity)

        // The voicemail key (1) calls the voicemail on a long press.
        header.key1.performLongClick()
        assertEquals("voicemail:", nextCall().data.toString())

        // The matching contact's row opens its detail.
        val list = dialer.binding!!.list
        // The list must be laid out to have a view holder. Row 0 is the single match for "0612".
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        (list.findViewHolderForAdapterPosition(0) as MainListAdapter.ContactHolder).rootLayout.performClick()
        assertEquals(R.id.contactDetailFragment, activity.navController.currentDestination!!.id)
        assertEquals(ann, activity.navController.currentBackStackEntry!!.arguments!!.getLong("ContactID"))
    }

    @Test
    fun prefilledNumberShows() {
        val (_, dialer) = openDialer(Bundle().apply { putString("number", "+14155550123") })
        assertEquals("+14155550123", number(dialer))
    }

    @Test
    fun backgroundPickedInTheDesignEditorShowsBehindTheKeys() {
        // Where the background list stores the picture it downloads, under the name it saves.
        val folder = File(Environment.getExternalStorageDirectory(), "ExampleStudio").apply { mkdirs() }
        // A 4×4 bitmap, so the width checked below proves this file is the one shown.
        File(folder, "sea.png").outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Only the file name is stored; the folder is implied.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("designDialerBackgroundBitmap", "sea.png").commit()
        val (_, dialer) = openDialer()
        val shown = dialer.requireView().findViewById<ImageView>(R.id.mBackgroundImage)!!.drawable as BitmapDrawable
        assertEquals(4, shown.bitmap.width)
    }
}
