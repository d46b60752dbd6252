package com.welvono.fsci.view.main.crop

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import androidx.navigation.Navigation
import androidx.preference.PreferenceManager
import app.contacts.cache.ContactCache
import com.welvono.fsci.R
import com.welvono.fsci.testing.FakeContactsProvider
import com.welvono.fsci.testing.waitFor
import com.welvono.fsci.view.main.MainActivity
import com.welvono.fsci.view.main.contact.list.ContactListSendActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO

/**
 * Robolectric tests of the crop screen. Each test starts with a fake contact and a 300x200 PNG
 * that the content resolver serves at [image].
 */
@RunWith(RobolectricTestRunner::class)
class CropFragmentTest {
    private var contactId = 0L
    private val image = Uri.parse("content://media.example/picture/1")

    @Before
    fun setUp() {
        // The contact is added again before every test, so contactId is read back here rather than
        // fixed.
        contactId = FakeContactsProvider.install().addContact("Ada", null, "+15550100")
        val context = RuntimeEnvironment.getApplication()
        // commit() rather than apply(), so the flag is stored before any activity in a test is
        // built.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pIntroductionDone", true).commit()
        // The source is landscape and 300x200. The orientation tests check that the saved picture
        // takes the display's size and shape, not this one.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        // The supplier makes a new stream on every open, so each read of the URI starts at the
        // first byte of the PNG.
        shadowOf(context.contentResolver).registerInputStreamSupplier(image) { ByteArrayInputStream(png) }
    }


    /** Opens the crop screen the way the contact detail does, for the picture [image]. */
    private fun openCrop(
        activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get(),
        action: Int = R.id.actionDetailToCrop,
        source: Uri = image
    ): Pair<MainActivity, CropFragment> {
        // The keys are the crop destination's argument names. PicNum 0 matches the index 0 used
        // when the saved file is read back.
        val args = Bundle().apply {
            putLong("ContactID", contactId)
            putInt("ContactType", 0)
            putString("ImageSource", source.toString())
            putInt("PicNum", 0)
        }
        // The default action is the contact detail's. The share test passes the contact list's
        // action and the URI from its intent.
        Navigation.findNavController(activity, R.id.mainNavFragment).navigate(action, args)
        // Runs the pending fragment transaction, so the crop fragment is the primary navigation
        // fragment when it is looked up.
        ShadowLooper.idleMainLooper()
        val host = activity.supportFragmentManager.findFragmentById(R.id.mainNavFragment)!!
        val crop = host.childFragmentManager.primaryNavigationFragment as CropFragment
        // Accept is pressed only once the picture has reached the crop view.
        waitFor("picture shown in the crop view") { crop.binding?.cropView?.G?.drawable != null }
        return activity to crop
    }

    /** Saves the crop; returns the size of the picture the call screen reads for the contact. */
    private fun saveAndReadBack(): Pair<Int, Int> {
        val (activity, crop) = openCrop()
        crop.binding!!.acceptButton.performClick()
        ShadowLooper.idleMainLooper()
        // Accepting leaves crop for the bottomNav destination.
        assertEquals(R.id.bottomNav, Navigation.findNavController(activity, R.id.mainNavFragment).currentDestination!!.id)
        val contact = ContactCache.findContact(activity, contactId)!!
        val saved = File(contact.getPicturePath(activity, 0))
        assertTrue(saved.isFile)
        // Both the file on disk and the contact's own hasPicture check must agree.
        assertTrue(contact.hasPicture(activity, 0))
        // inJustDecodeBounds fills in only outWidth and outHeight, without decoding the pixels.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(saved.path, options)
        return options.outWidth to options.outHeight
    }

    @Test
    fun croppedPictureIsSavedAsTheContactsCallScreenPictureInPortrait() {
        val metrics = RuntimeEnvironment.getApplication().resources.displayMetrics
        val (w, h) = saveAndReadBack()
        // The saved picture is exactly the display size in pixels, whatever the 300x200 source
        // was.
        assertEquals(metrics.widthPixels to metrics.heightPixels, w to h)
        assertTrue(h > w)
    }

    @Test
    fun inLandscapeTheSavedPictureIsLandscape() {
        // The qualifier changes only for this test, and the metrics must be read after it so they
        // are the landscape ones.
        RuntimeEnvironment.setQualifiers("+land")
        val metrics = RuntimeEnvironment.getApplication().resources.displayMetrics
        val (w, h) = saveAndReadBack()
        assertEquals(metrics.widthPixels to metrics.heightPixels, w to h)
        assertTrue(w > h)
    }

    @Test
    fun pictureSharedFromAnotherAppIsCroppedForTheContactPickedInTheShareTarget() {
        val context = RuntimeEnvironment.getApplication()
        val share = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, image)
        // single() fails unless exactly one activity in the app takes an image share.
        val target = context.packageManager.queryIntentActivities(share, 0).single().activityInfo.name
        assertEquals(ContactListSendActivity::class.java.name, target)
        // setClassName makes the share explicit, so it starts the activity the manifest check just
        // found.
        val activity = Robolectric.buildActivity(ContactListSendActivity::class.java, share.setClassName(context, target)).setup().get()

        // The URI is taken back from the activity's own intent, where the share target reads it.
        val (_, crop) = openCrop(activity, R.id.actionContactListToCrop, activity.intent.getParcelableExtra(Intent.EXTRA_STREAM)!!)
        crop.binding!!.acceptButton.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(ContactCache.findContact(activity, contactId).hasPicture(activity, 0))
        // After saving, the share target finishes instead of staying open.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aSharedPictureThatCannotBeReadClosesTheShareTargetWithAMessage() {
        val context = RuntimeEnvironment.getApplication()
        // No stream is registered for this URI, so opening it fails.
        val unreadable = Uri.parse("content://media.example/picture/missing")
        val share = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, unreadable)
            .setClassName(context, ContactListSendActivity::class.java.name)
        val activity = Robolectric.buildActivity(ContactListSendActivity::class.java, share).setup().get()
        // Only ContactID and ImageSource are passed; ContactType and PicNum are left out.
        val args = Bundle().apply {
            putLong("ContactID", contactId)
            putString("ImageSource", unreadable.toString())
        }
        Navigation.findNavController(activity, R.id.mainNavFragment).navigate(R.id.actionContactListToCrop, args)
        waitFor("share target closed") { activity.isFinishing }
        assertEquals(context.getString(R.string.couldnt_load_the_picture), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cancelLeavesWithoutSaving() {
        val (activity, crop) = openCrop()
        crop.binding!!.rejectButton.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.bottomNav, Navigation.findNavController(activity, R.id.mainNavFragment).currentDestination!!.id)
        val contact = ContactCache.findContact(activity, contactId)!!
        // Cancel must not leave a file at the picture-0 path.
        assertFalse(File(contact.getPicturePath(activity, 0)).exists())
    }
}
