/*
 * Drives MainActivity under Robolectric and checks what a start does: which nested navigation
 * destination and tab are shown, the start count and first-use time kept in default preferences,
 * and which prompt sheet opens. Tests write their preferences before the activity is built,
 * because the checks look at what happened during the start. The launch helper also proves that
 * the manifest's launcher entry resolves to MainActivity. Other tests press sheet buttons, drawer
 * entries and Back, or start from a dial intent, then read the nav controller's current
 * destination to see where each action led.
 */
package com.welvono.fsci.view.main

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.Navigation
import androidx.preference.PreferenceManager
import app.bottombar.ActivityCallback
import app.contacts.cache.AdHolder
import app.contacts.cache.ConsentState
import com.google.android.ump.ConsentInformation
import com.welvono.fsci.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Resolves the launcher intent against the package's manifest, names the single match
     * explicitly and takes the activity through setup, then idles the main looper so that posted
     * work such as prompts and navigation has run before the caller checks it.
     */
    private fun launch(): MainActivity {
        val context = RuntimeEnvironment.getApplication()
        // Past the first start: the introduction has been gone through.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pIntroductionDone", true).commit()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        val found = context.packageManager.queryIntentActivities(launcher, 0)
        // single() throws when the query finds no activity or more than one, so a second launcher
        // entry fails every test that launches.
        assertEquals(MainActivity::class.java.name, found.single().activityInfo.name)
        launcher.setClassName(context, found.single().activityInfo.name)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launcher).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    @Test
    fun launcherStartsTheBottomNavigationWithTheContactTabAndCountsTheStart() {
        val activity = launch()

        // Two nested hosts: the main host stands at the bottom-navigation screen, and the host
        // inside it shows the contact list as its tab.
        assertEquals(R.id.bottomNav, Navigation.findNavController(activity, R.id.mainNavFragment).currentDestination!!.id)
        assertEquals(R.id.contactListFragment, Navigation.findNavController(activity, R.id.bottomNavFragment).currentDestination!!.id)
        val tabs = activity.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavigation)!!
        assertEquals(R.id.contactListFragment, tabs.selectedItemId)
        assertTrue(activity.findViewById<FragmentContainerView>(R.id.mainNavFragment)!!.isShown)
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        // Starting from empty preferences, one launch raises the start count from 0 to 1 and
        // stores a first-use time above zero.
        assertEquals(1, prefs.getInt("pUsageNumber2", 0))
        assertTrue(prefs.getLong("pRatingFirstUse", 0L) > 0L)
        // First start: neither the rating nor the premium prompt.
        assertNull(activity.supportFragmentManager.findFragmentByTag("PermissionsDialogFragment"))
        assertNull(activity.supportFragmentManager.findFragmentByTag("PremiumBottomDialogFragment"))
        // The consent request ran at start and was answered (the stand-in: not required).
        assertEquals(ConsentInformation.ConsentStatus.NOT_REQUIRED, AdHolder.consentInformation!!.consentStatus)
        assertTrue(ConsentState.consentGiven)
    }

    @Test
    fun startAfterDaysOfUseAsksForARating() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        // Used since four days, eight starts so far, never rated nor dismissed.
        prefs.edit().putLong("pRatingFirstUse", System.currentTimeMillis() - 4 * 86_400_000L)
            .putInt("pUsageNumber2", 8).commit()
        val activity = launch()

        // The rating prompt is a MultiActionSheet, and the premium prompt does not open at the
        // same start.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("PermissionsDialogFragment") is MultiActionSheet)
        assertNull(activity.supportFragmentManager.findFragmentByTag("PremiumBottomDialogFragment"))
    }

    @Test
    fun premiumPromptCountsARefusalAndItsAcceptOpensThePremiumScreen() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        // Used since five days, eight starts so far, already rated.
        prefs.edit().putLong("pRatingFirstUse", System.currentTimeMillis() - 5 * 86_400_000L)
            .putInt("pUsageNumber2", 8).putBoolean("pRatingRated", true).commit()
        val activity = launch()
        val main = Navigation.findNavController(activity, R.id.mainNavFragment)

        val prompt = activity.supportFragmentManager.findFragmentByTag("PremiumBottomDialogFragment") as CallbackButtonSheet
        // The first button is the refusal: pPremiumDismissCount goes from 0 to 1 and the main host
        // stays at the bottom-navigation screen.
        prompt.binding!!.first.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, prefs.getInt("pPremiumDismissCount", 0))
        assertEquals(R.id.bottomNav, main.currentDestination!!.id)

        // A fresh sheet with an ActivityCallback on this activity; its second button is the
        // accept, which moves the main host to the premium screen and leaves the refusal count at
        // 1.
        CallbackButtonSheet(ActivityCallback(activity)).show(activity.supportFragmentManager, "premium")
        ShadowLooper.idleMainLooper()
        (activity.supportFragmentManager.findFragmentByTag("premium") as CallbackButtonSheet).binding!!.second.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.premiumFragment, main.currentDestination!!.id)
        assertEquals(1, prefs.getInt("pPremiumDismissCount", 0))

        // A sheet open while the screen is recreated (a rotation) comes back, and its accept still works.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        CallbackButtonSheet(ActivityCallback(controller.get())).show(controller.get().supportFragmentManager, "premium")
        ShadowLooper.idleMainLooper()
        // recreate destroys and rebuilds the activity, so the sheet found afterwards is the one
        // the fragment manager restored, and its accept must reach the new activity's nav
        // controller.
        controller.recreate()
        ShadowLooper.idleMainLooper()
        (controller.get().supportFragmentManager.findFragmentByTag("premium") as CallbackButtonSheet).binding!!.second.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.premiumFragment, Navigation.findNavController(controller.get(), R.id.mainNavFragment).currentDestination!!.id)
    }

    @Test
    fun ratingSheetStoreButtonOpensTheStoreAndEndsThePrompts() {
        val activity = launch()
        // The sheet is shown directly so that it does not depend on the start count and the days
        // of use.
        MultiActionSheet().show(activity.supportFragmentManager, "rating")
        ShadowLooper.idleMainLooper()
        val sheet = activity.supportFragmentManager.findFragmentByTag("rating") as MultiActionSheet

        // The question first; its first answer shows the rating panel in its place.
        val panels = sheet.binding!!
        assertTrue(panels.first.isShown)
        assertFalse(panels.third.isShown)
        panels.first.performClick()
        assertTrue(panels.third.isShown && panels.fourth.isShown)
        assertFalse(panels.first.isShown)
        panels.third.performClick()
        ShadowLooper.idleMainLooper()

        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("market://details?id=" + activity.packageName, started.dataString)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pRatingRated", false))
        assertTrue(activity.supportFragmentManager.findFragmentByTag("rating") == null)
    }

    @Test
    fun drawerEntriesOpenTheirScreensFromAnotherScreenToo() {
        val activity = launch()
        val main = Navigation.findNavController(activity, R.id.mainNavFragment)
        val drawer = activity.findViewById<com.google.android.material.navigation.NavigationView>(R.id.drawerMenu)!!.menu
        // Each pair maps a drawer menu item to the destination it must open.
        for ((entry, screen) in listOf(R.id.drawerDialer to R.id.dialerFragment, R.id.drawerSettings to R.id.settingsFragment,
                R.id.drawerIntroduction to R.id.introductionFragment)) {
            // Before each entry the main host is moved to a contact detail with id 0 and type 0,
            // so every entry starts away from the bottom-navigation screen.
            main.navigate(R.id.contactDetailFragment, android.os.Bundle().apply { putLong("ContactID", 0L); putInt("ContactType", 0) })
            ShadowLooper.idleMainLooper()
            // performIdentifierAction runs the same handling as a tap on the menu item.
            drawer.performIdentifierAction(entry, 0)
            ShadowLooper.idleMainLooper()
            assertEquals(screen, main.currentDestination!!.id)
        }
    }

    @Test
    fun dialIntentFromAnotherAppOpensTheDialPadWithItsNumber() {
        val context = RuntimeEnvironment.getApplication()
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pIntroductionDone", true).commit()
        val dial = Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:0612345678"))
        // The activity registered for ACTION_DIAL must be MainActivity or a subclass; asSubclass
        // throws otherwise, and single() requires exactly one match.
        val found = context.packageManager.queryIntentActivities(dial, 0).single().activityInfo.name
        val activity = Robolectric.buildActivity(Class.forName(found).asSubclass(MainActivity::class.java), dial).setup().get()
        ShadowLooper.idleMainLooper()

        assertEquals(R.id.dialerFragment, Navigation.findNavController(activity, R.id.mainNavFragment).currentDestination!!.id)
        // The part after "tel:" reaches the dial pad's number field unchanged.
        assertEquals("0612345678", activity.findViewById<android.widget.TextView>(R.id.numberView)!!.text.toString())
    }

    @Test
    fun dialPadWithoutToolbarShowsTheNumberBelowTheStatusBand() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("pIntroductionDone", true).commit()
        val dial = Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:0612345678"))
        val activity = Robolectric.buildActivity(MainActivityDialer::class.java, dial).setup().get()
        ShadowLooper.idleMainLooper()

        val band = activity.findViewById<View>(R.id.statusBarOverlay)!!
        // getLocationInWindow fills x at index 0 and y at index 1, so this returns the view's top
        // edge in window pixels.
        val top = { v: View -> IntArray(2).also { v.getLocationInWindow(it) }[1] }
        // The number field must start at or below the band's bottom edge, so the band never covers
        // it.
        assertTrue(top(activity.findViewById(R.id.numberView)!!) >= top(band) + band.height)
    }

    @Test
    fun backFromTheDrawersDialPadShowsTheContactListWithItsToolbar() {
        val activity = launch()
        val toolbar = activity.findViewById<View>(R.id.toolbar)!!
        activity.findViewById<com.google.android.material.navigation.NavigationView>(R.id.drawerMenu)!!.menu
            .performIdentifierAction(R.id.drawerDialer, 0)
        ShadowLooper.idleMainLooper()
        // The dial pad opened from the drawer hides the toolbar; Back pops it, returns the main
        // host to bottom navigation and shows the toolbar again.
        assertEquals(View.GONE, toolbar.visibility)

        activity.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertEquals(R.id.bottomNav, Navigation.findNavController(activity, R.id.mainNavFragment).currentDestination!!.id)
        assertEquals(View.VISIBLE, toolbar.visibility)
    }
}
