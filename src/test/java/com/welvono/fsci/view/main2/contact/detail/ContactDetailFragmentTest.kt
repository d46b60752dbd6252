package com.welvono.fsci.view.main2.contact.detail

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.SurfaceTexture
import android.media.RingtoneManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.contacts.ContactCapabilities
import app.incall2.ContactNameView
import app.contacts.cache.ContactCache
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.getRecyclerView
import com.welvono.fsci.R
import com.welvono.fsci.testing.FakeContactsProvider
import com.welvono.fsci.view.main.MainActivity
import com.welvono.fsci.view.main.PreviewActivity
import com.welvono.fsci.view.theming.ThemeAppCompatTextView
import contactdetail.ContactDetailAdapter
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import app.avatar.VoicemailPhotoSource
import com.welvono.fsci.view.main.contact.slideshow.ContactSlideshowFragment
import com.welvono.fsci.view.main.contact.slideshow.PhotoMoveListener
import com.welvono.fsci.view.main.contact.slideshow.SlideshowAdapter
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Robolectric tests of the contact detail screen. Ann has a photo and two numbers, and a new
 * MainActivity opens on her detail before each test.
 */
@RunWith(RobolectricTestRunner::class)
class ContactDetailFragmentTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity
    private var annId = 0L

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    /**
     * Idles first so pending adapter updates are in, then lays out 6000 px tall so every detail
     * row is bound.
     */
    private fun layOut(list: RecyclerView) {
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(exactly(1080), exactly(6000))
        list.layout(0, 0, 1080, 6000)
    }

    /**
     * The cast is unchecked, so a wrong T fails only where the caller uses the result.
     */
    private fun <T> holder(position: Int): T {
        val list = (activity.currentFragment as ContactDetailFragment).binding!!.recyclerView
        layOut(list)
        @Suppress("UNCHECKED_CAST")
        return list.findViewHolderForAdapterPosition(position) as T
    }

    /** Clicks row [index] of the list dialog shown last. */
    private fun chooseInDialog(index: Int) {
        // The shown dialog must be a MaterialDialog with a list.
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        val list = dialog.getRecyclerView()
        layOut(list)
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Each call takes the next started activity off the queue, so checks must follow the order of
     * the clicks.
     */
    private fun nextStarted(): Intent = shadowOf(app).nextStartedActivity

    @Before
    fun openDetail() {
        // An 8x8 photo, so the header shows an ImageView rather than a video.
        val photo = ByteArrayOutputStream().also {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        // The order of the numbers matters: index 0 is +33612345678 and index 1 is +33698765432.
        annId = FakeContactsProvider.install().addContact("Ann Lee", photo, "+33612345678", "+33698765432")
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pIntroductionDone", true).commit()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Navigates by destination id with the Safe Args bundle, not through an action.
        activity.navController.navigate(R.id.contactDetailFragment,
            ContactDetailFragmentArgs.Builder().setContactID(annId).setContactType(0).build().toBundle())
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun detailShowsContactAndSavesItsSettings() {
        val image = holder<ContactDetailAdapter.ImageViewHolder>(0)
        assertEquals("Ann Lee", image.title.text.toString())
        assertTrue(image.frameLayout.getChildAt(0) is ImageView)

        // Rows by position: 0 picture, 1 actions, 2 numbers, 3 settings.
        val numbers = holder<ContactDetailAdapter.PhoneNumbersViewHolder>(2).cardViewNumbers
        assertEquals(2, numbers.childCount)
        assertEquals("+33698765432", numbers.getChildAt(1).findViewById<ThemeAppCompatTextView>(R.id.mainText)!!.text.toString())
        // A number's row calls it; its message button texts it.
        numbers.getChildAt(1).performClick()
        nextStarted().let {
            assertEquals(Intent.ACTION_CALL, it.action)
            assertEquals("tel:+33698765432", it.dataString)
        }
        numbers.getChildAt(0).findViewById<View>(R.id.button_call)!!.performClick()
        nextStarted().let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            // In the sms URI the "+" is percent-encoded as %2B, while the tel URI keeps it.
            assertEquals("sms:%2B33612345678", it.dataString)
        }

        // Blocked: read by the call screen's rejection check.
        val settings = holder<ContactDetailAdapter.SettingsViewHolder>(3)
        assertFalse(settings.blockSwitch.isChecked)
        settings.blockSwitch.performClick()
        val ann = ContactCache.findContact(app, annId)
        // The flip is stored, not just shown, since the rejection check reads it from the contact.
        assertTrue(ContactCapabilities.shouldReject(app, ann))

        // Ringtone: the picker's choice is the contact's ringtone for the call screen's player.
        settings.ringtoneSwitch.performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.action)
        val tone = Uri.parse("content://media/internal/audio/media/7")
        // The picker's result is delivered straight to the activity, as if a tone had been chosen.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone))
        assertTrue(ann.hasRingtone(app))
        assertEquals(tone, ann.getRingtone(app))

        // Speed dial: the chosen key holds the contact.
        settings.assignSpeedDialView.performClick()
        // Row 3 of the dialog is key 3. It is stored under "pSpeedDial3", and lookup gives 3 back.
        chooseInDialog(3)
        assertEquals(annId, PreferenceManager.getDefaultSharedPreferences(app).getLong("pSpeedDial3", 0))
        assertEquals(3, ContactCache.lookup(app, annId))
        assertEquals("Key 3", settings.assignSpeedDialView.text.toString())

        // The ringtone for all contacts is a step away.
        settings.ringtonesForAll.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.ringtonesFragment, activity.navController.currentDestination!!.id)
    }

    @Test
    fun onlyAnHdRequestOffersDontAskAgainWhichStopsAskingForThisContact() {
        val detail = activity.currentFragment as ContactDetailFragment
        val options = { (ShadowDialog.getLatestDialog() as MaterialDialog).getRecyclerView().adapter!!.itemCount }
        // The same dialog without and with an HD request; the HD one has exactly one more row.
        detail.showImageSourceDialog(false)
        val plain = options()
        detail.showImageSourceDialog(true)
        assertEquals(plain + 1, options())

        // Index plain is the extra row, the last one in the HD dialog.
        chooseInDialog(plain)
        val ask = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals("For everyone", ask.getActionButton(WhichButton.NEGATIVE).text.toString())
        ask.getActionButton(WhichButton.POSITIVE).performClick()
        // The key is per contact. getBoolean defaults to true here, so false proves the choice was
        // written.
        val key = ContactCache.findContact(app, annId).prefixedKey("pAskHDPic")
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(key, true))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aContactWithoutPictureShowsItsVideoLooped() {
        // No photo, so the header is a ContactNameView with a bundled video.
        val bobId = FakeContactsProvider.install().addContact("Bob Plain", null, "+33600000002")
        activity.navController.navigate(R.id.contactDetailFragment,
            ContactDetailFragmentArgs.Builder().setContactID(bobId).setContactType(0).build().toBundle())
        shadowOf(Looper.getMainLooper()).idle()
        val header = holder<ContactDetailAdapter.ImageViewHolder>(0).frameLayout.getChildAt(0) as ContactNameView
        assertEquals("android.resource://${app.packageName}/raw/sunset_video", header.video)
        assertTrue(app.resources.getIdentifier("sunset_video", "raw", app.packageName) != 0)

        // Duration 1000 ms and preparation delay 0, so the shadow player can prepare this source
        // and start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(header.video)), ShadowMediaPlayer.MediaInfo(1000, 0))
        // A surface becoming available is what starts playback.
        header.onSurfaceTextureAvailable(SurfaceTexture(0), 64, 64)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(header.player).state)
        assertTrue(header.player.isLooping)
    }

    @Test
    fun slideshowListsThePicturesAndADragReordersThem() {
        val beaId = FakeContactsProvider.install().addContact("Bea Slide", null, "+33600000001")
        val bea = ContactCache.findContact(app, beaId)
        // Three pictures told apart by their width.
        for (i in 0..2) File(bea.getPicturePath(app, i)).writeBytes(png(10 + i))
        activity.navController.navigate(R.id.contactDetailFragment,
            ContactDetailFragmentArgs.Builder().setContactID(beaId).setContactType(0).build().toBundle())
        shadowOf(Looper.getMainLooper()).idle()

        holder<ContactDetailAdapter.ActionsViewHolder>(1).slideShowButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.contactSlideshowFragment, activity.navController.currentDestination!!.id)
        val slideshow = activity.currentFragment as ContactSlideshowFragment
        val list = slideshow.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        layOut(list)
        val pictures = list.findViewHolderForAdapterPosition(1) as SlideshowAdapter.SlideshowViewHolder
        layOut(pictures.recyclerView)
        assertEquals(3, pictures.recyclerView.adapter!!.itemCount)

        // Dragging the first picture to the last place moves the others up.
        PhotoMoveListener(slideshow, pictures).onItemDragFinished(0, 2, true)
        // Widths 10, 11 and 12 were at 0, 1 and 2. Moving 0 to 2 shifts the others up: 11, 12, 10.
        assertEquals(listOf(11, 12, 10), (0..2).map { width(bea.getPicturePath(app, it)) })
        // Reordering neither adds nor drops a picture.
        assertEquals(3, bea.countPictures(app))
    }

    private fun png(width: Int): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(width, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    /**
     * Decodes bounds only, so outWidth is read without building a bitmap.
     */
    private fun width(path: String): Int =
        BitmapFactory.Options().apply { inJustDecodeBounds = true; BitmapFactory.decodeFile(path, this) }.outWidth

    @Test
    fun pictureButtonsCallAndTextThroughTheNumberChooserAndPreview() {
        val image = holder<ContactDetailAdapter.ImageViewHolder>(0)
        image.callButton.performClick()
        // Row 1 of the chooser is the second number.
        chooseInDialog(1)
        nextStarted().let {
            assertEquals(Intent.ACTION_CALL, it.action)
            assertEquals("tel:+33698765432", it.dataString)
        }
        image.smsButton.performClick()
        chooseInDialog(0)
        assertEquals("sms:%2B33612345678", nextStarted().dataString)

        holder<ContactDetailAdapter.ActionsViewHolder>(1).binding.button.performClick()
        val preview = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PreviewActivity::class.java.name, preview.intent.component!!.className)
        assertEquals(annId, preview.intent.getLongExtra("EXTRA_CONTACT_ID", 0))
    }

    @Test
    fun cameraPictureGoesThroughTheFileProviderToCrop() {
        holder<ContactDetailAdapter.ActionsViewHolder>(1).pictureButton.performClick()
        chooseInDialog(0)
        val capture = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The camera writes through this FileProvider authority.
        assertEquals("com.androminigsm.fscifree.fileprovider", output.authority)
        // The camera's result carries no data, since the picture is at EXTRA_OUTPUT; RESULT_OK
        // alone leads on to crop.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, Intent())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.cropFragment, activity.navController.currentDestination!!.id)
    }

    @Test
    fun voicemailOpensAsItselfAndCountsAllTenPictures() {
        // Id -3 with type 1 opens the voicemail entry.
        activity.navController.navigate(R.id.contactDetailFragment,
            ContactDetailFragmentArgs.Builder().setContactID(-3L).setContactType(1).build().toBundle())
        shadowOf(Looper.getMainLooper()).idle()
        val voicemail = (activity.currentFragment as ContactDetailFragment).contact
        assertTrue(voicemail is VoicemailPhotoSource)
        // The picture directory may not exist yet, so it is made first.
        for (i in 0..9) File(voicemail.getPicturePath(app, i)).apply { parentFile!!.mkdirs() }.writeBytes(png(4))
        // Pictures 0 to 9 are all counted, ten in total.
        assertEquals(10, voicemail.countPictures(app))
    }
}
