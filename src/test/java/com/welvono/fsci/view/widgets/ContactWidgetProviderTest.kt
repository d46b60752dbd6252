package com.welvono.fsci.view.widgets

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.telecom.TelecomManager
import android.widget.ImageView
import androidx.preference.PreferenceManager
import com.welvono.fsci.R
import com.welvono.fsci.controller.tool.PermissionTool
import com.welvono.fsci.testing.FakeContactsProvider
import com.welvono.fsci.view.main.ContactBadgeActivity
import com.welvono.fsci.view.main.MainActivity
import com.welvono.fsci.view.view.widgets.ContactName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.ByteArrayOutputStream

/**
 * Robolectric replaces the widget host: createWidget binds a provider to a new id, and getViewFor
 * gives the views it last drew.
 */
@RunWith(RobolectricTestRunner::class)
class ContactWidgetProviderTest {

    private val app = RuntimeEnvironment.getApplication()
    private val widgets = shadowOf(AppWidgetManager.getInstance(app))

    private fun photo(color: Int): ByteArray {
        // An 8×8 picture in one colour, so any pixel read back shows which photo the widget drew.
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(color)
        // PNG is lossless, so the decoded pixel keeps exactly the colour that was stored.
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    }

    /** Glide decodes off the main thread and hands the picture over on it. */
    private fun widgetBitmap(widgetId: Int): Bitmap? {
        // Polls for at most about 5 s (100 rounds of 50 ms), then gives null so the assertion
        // fails instead of hanging.
        repeat(100) {
            // Runs the main-thread handover that was posted after the decode.
            ShadowLooper.idleMainLooper()
            // No drawable, or one that is not a BitmapDrawable, counts as not loaded yet.
            val bitmap = ((widgets.getViewFor(widgetId) as ImageView).drawable as? BitmapDrawable)?.bitmap
            if (bitmap != null) return bitmap
            // Idling the looper does not run the decode thread, so time must pass for it.
            Thread.sleep(50)
        }
        return null
    }

    /**
     * The configuration stores the picked contact for the widget and asks it to update: the widget
     * shows the contact's photo; a tap opens the contact badge, the themed call view with the name.
     */
    @Test
    fun widgetShowsThePickedContactAndItsTapOpensTheBadge() {
        val contacts = FakeContactsProvider.install()
        val ann = contacts.addContact("Ann Lee", photo(Color.RED), "+33612345678")
        val widgetId = widgets.createWidget(ContactWidgetProvider::class.java, R.layout.widget_contact)

        // commit writes at once, so the stored contact is there before the update broadcast
        // arrives.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("pContactForWidget$widgetId", ann).commit()
        app.sendBroadcast(
            Intent(app, ContactWidgetProvider::class.java)
                .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(widgetId))
        )

        val bitmap = widgetBitmap(widgetId)
        assertNotNull(bitmap)
        assertEquals(Color.RED, bitmap!!.getPixel(0, 0))

        widgets.getViewFor(widgetId).performClick()
        ShadowLooper.idleMainLooper()
        // nextStartedActivity takes the activity off the shadow's queue, so a second read would
        // not see it.
        val open = shadowOf(app).nextStartedActivity
        assertEquals(ContactBadgeActivity::class.java.name, open.component!!.className)
        // The default -1 makes a missing extra fail the comparison.
        assertEquals(ann, open.getLongExtra("CONTACT_ID", -1))

        // The badge shows only for the default phone app with its permissions.
        shadowOf(app).grantPermissions(*PermissionTool.getNeededPermissions().toTypedArray())
        shadowOf(app.getSystemService(TelecomManager::class.java)).setDefaultDialerPackage(app.packageName)
        val badge = Robolectric.buildActivity(ContactBadgeActivity::class.java, open).setup().get()
        // Runs what setup posted before the name is read.
        ShadowLooper.idleMainLooper()
        assertEquals("Ann Lee", badge.findViewById<ContactName>(R.id.contactName)!!.text.toString())
    }

    /** The shortcut widget's button opens the main screen. */
    @Test
    fun shortcutWidgetOpensTheApp() {
        val widgetId = widgets.createWidget(FSCIWidgetActivity::class.java, R.layout.widget)

        // The !! fails the test at once if the layout has no such button.
        widgets.getViewFor(widgetId).findViewById<android.view.View>(R.id.imageButton1)!!.performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
