package com.welvono.fsci.view.main2.introduction

import android.Manifest
import android.app.Activity
import android.app.role.RoleManager
import android.content.Intent
import android.content.pm.PackageManager
import android.telecom.TelecomManager
import android.widget.TextView
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.navigation.Navigation
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.avatar.BlankPhotoSource
import app.registry.CallServiceRegistry
import androidx.viewpager.widget.ViewPager
import com.welvono.fsci.R
import com.welvono.fsci.controller.service.MyInCallService
import com.welvono.fsci.lib2d.BuiltInRaw
import com.welvono.fsci.model.AnswerMethod
import com.welvono.fsci.testing.FakeContactsProvider
import com.welvono.fsci.testing.RingingCalls
import com.welvono.fsci.view.view.CallViewLayout
import com.welvono.fsci.view.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class IntroductionTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun launch(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Setup may leave navigation pending, and idling commits it.
        ShadowLooper.idleMainLooper()
        return activity
    }

    private fun destination(activity: MainActivity) =
        Navigation.findNavController(activity, R.id.mainNavFragment).currentDestination!!.id

    private fun intro(activity: MainActivity) = activity.currentFragment as IntroductionFragment

    private fun pager(activity: MainActivity) = intro(activity).requireView().findViewById<ViewPager>(R.id.viewPager)!!

    private fun next(activity: MainActivity) {
        intro(activity).requireView().findViewById<android.view.View>(R.id.imageViewNext)!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * The default-phone-app condition is read from TelecomManager's default dialer package.
     */
    private fun makeDefaultPhoneApp() =
        shadowOf(app.getSystemService(TelecomManager::class.java)).setDefaultDialerPackage(app.packageName)

    @Test
    fun firstStartOpensOnTheSetupSlideThenTheFirstMissingCondition() {
        // With overlays allowed, the first missing condition is the phone manager role.
        ShadowSettings.setCanDrawOverlays(true)
        val activity = launch()

        assertEquals(R.id.introductionFragment, destination(activity))
        assertEquals(0, pager(activity).currentItem)
        assertTrue(intro(activity).getCurrentSlide() is SetupSlide)

        next(activity)
        val slide = intro(activity).getCurrentSlide()
        assertTrue(slide is PhoneManagerSlide)
        assertEquals(app.getString(R.string.introPhoneManager), slide.requireView().findViewById<TextView>(R.id.title)!!.text)
    }

    @Test
    fun setupSlideStoresTheChoicesAndAnUnknownCallerGetsTheChosenAnimation() {
        // The ringing number is in no contact, so the caller is unknown.
        FakeContactsProvider.install()
        val slide = intro(launch()).getCurrentSlide() as SetupSlide
        val view = slide.requireView()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        fun previewMethod() = (view.findViewById<FrameLayout>(R.id.previewLayout)!!.getChildAt(0) as CallViewLayout)
            .callContext.theme!!.answerMethod

        val withText = view.findViewById<SwitchCompat>(R.id.switchWithText)!!
        // The switch starts checked and the preview method is Undefined. Unchecking it stores
        // WithImageButton under "pAnswerMethod3".
        assertTrue(withText.isChecked)
        assertEquals(AnswerMethod.Undefined, previewMethod())
        withText.isChecked = false
        assertEquals("WithImageButton", prefs.getString("pAnswerMethod3", null))
        assertEquals(AnswerMethod.WithImageButton, previewMethod())

        view.findViewById<SwitchCompat>(R.id.switchReverseButton)!!.isChecked = true
        assertTrue(prefs.getBoolean("pButtonReversed", false))

        val grid = view.findViewById<RecyclerView>(R.id.recyclerView)!!
        // There is one grid cell for each built-in picture.
        assertEquals(BuiltInRaw.size, grid.adapter!!.itemCount)
        grid.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.imageViewThumb)!!.performClick()
        // Unknown callers (-1), callers without a picture (-2) and voicemail (-3).
        assertEquals(listOf(2, 2, 2), listOf(-1, -2, -3).map { prefs.getInt("${it}pBuiltinPic", 0) })

        // An incoming call is simulated through the in-call service.
        Robolectric.setupService(MyInCallService::class.java).onCallAdded(RingingCalls.ringing(app.packageName, "+14155550777", ArrayList()))
        val caller = CallServiceRegistry.callContextManager.callContexts.last().contact
        // The registry is static and shared, so it is emptied to keep this call out of later
        // tests.
        CallServiceRegistry.callContextManager.callContexts.clear()
        CallServiceRegistry.callContextManager.activeCallContext = null
        assertTrue(caller is BlankPhotoSource)
        // An unknown caller with no photo gets the picture from cell 2.
        assertEquals(2, caller.getBuiltinPicId(app))
    }

    @Test
    fun phoneManagerSlideAsksForTheDialerRoleAndMovesOnWithTheAnswer() {
        val activity = launch()
        next(activity)
        assertTrue(intro(activity).getCurrentSlide() is PhoneManagerSlide)

        // On this slide, next asks for the dialer role rather than moving on.
        next(activity)

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, started.intent.action)
        assertEquals(RoleManager.ROLE_DIALER, started.intent.getStringExtra(Intent.EXTRA_ROLE_NAME))
        // The role is set before the result arrives, so the slide sees the condition met.
        makeDefaultPhoneApp()
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        ShadowLooper.idleMainLooper()
        // The pager moves from index 1 to 2.
        assertEquals(2, pager(activity).currentItem)
        assertTrue(intro(activity).getCurrentSlide() is AdmobSlide)
    }

    @Test
    fun grantingThePermissionsMovesThePagerOn() {
        ShadowSettings.setCanDrawOverlays(true)
        makeDefaultPhoneApp()
        // Robolectric answers PackageManager.checkPermission from the manifest: one permission
        // left out of it stands for one not granted yet.
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        info.requestedPermissions = info.requestedPermissions!!.filter { it != Manifest.permission.WRITE_CONTACTS }.toTypedArray()
        val activity = launch()
        next(activity)
        val slide = intro(activity).getCurrentSlide()
        assertTrue(slide is PermissionSlide)

        slide.requireView().findViewById<TextView>(R.id.button)!!.performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.WRITE_CONTACTS))
        // The permission is granted in the shadow and also reported as granted in the callback, so
        // any check after the result sees it as granted.
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        ShadowLooper.idleMainLooper()

        assertEquals(2, pager(activity).currentItem)
        assertTrue(intro(activity).getCurrentSlide() is AdmobSlide)
    }

    @Test
    fun lastSlideGoesToTheContactListAndTheIntroductionIsNotShownAgain() {
        ShadowSettings.setCanDrawOverlays(true)
        makeDefaultPhoneApp()
        val activity = launch()
        // Overlays and the dialer role are already given, so only two slides remain.
        assertEquals(2, pager(activity).adapter!!.count)

        next(activity)
        next(activity)

        assertEquals(R.id.bottomNav, destination(activity))
        // A second launch reads the stored completion flag and skips the introduction.
        assertEquals(R.id.bottomNav, destination(launch()))
    }
}
