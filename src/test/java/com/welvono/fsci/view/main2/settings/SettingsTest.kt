package com.welvono.fsci.view.main2.settings

import android.content.Intent
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.google.android.material.navigation.NavigationView
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils
import com.welvono.fsci.R
import com.welvono.fsci.view.main.MainActivity
import com.welvono.fsci.view.preferences.SettingsActionBarFragment
import com.welvono.fsci.view.preferences.SettingsStringsFragment
import app.prefs.dialogs.ItemListAdapter
import app.views.collectViews
import com.welvono.fsci.testing.FakeContactsProvider
import com.welvono.fsci.view.main.PreviewActivity
import com.welvono.fsci.view.view.widgets.ContactName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import app.contacts.cache.ContactCache
import app.contacts.cache.TtsSpeaker
import app.incall.CallContext
import com.welvono.fsci.view.preferences.SettingsMiscFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * Without the introduction flag, MainActivity opens on the introduction instead of the
     * drawer's screens.
     */
    private fun openSettings(): MainActivity {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putBoolean("pIntroductionDone", true).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<NavigationView>(R.id.drawerMenu)!!.menu.performIdentifierAction(R.id.drawerSettings, 0)
        ShadowLooper.idleMainLooper()
        return activity
    }

    private fun nav(activity: MainActivity) = Navigation.findNavController(activity, R.id.mainNavFragment)

    /** The preference hub, then one of its screens. */
    private fun openPreferences(activity: MainActivity, screen: Int) {
        // Every preference screen is reached through the hub first, so back navigation returns to
        // it.
        nav(activity).navigate(R.id.settings_menu_privacy)
        ShadowLooper.idleMainLooper()
        nav(activity).navigate(screen)
        ShadowLooper.idleMainLooper()
    }

    private fun clickEntry(activity: MainActivity, title: Int) {
        val list = (activity.getCurrentFragment() as SettingsFragment).binding!!.root
        // measure(0, 0) is UNSPECIFIED. A 4000 px tall layout makes every entry a child to search.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.textView)?.text == activity.getString(title) }
        row.performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun drawerOpensTheHubWhoseEntriesDoWhatTheySay() {
        val activity = openSettings()
        assertEquals(R.id.settingsFragment, nav(activity).currentDestination!!.id)

        clickEntry(activity, R.string.settings_legacy)
        val policy = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // An external page opened with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, policy.action)
        assertEquals("https://www.iubenda.com/privacy-policy/POLICY_ID", policy.dataString)

        // Unpaid: the general subscriptions page of this package.
        clickEntry(activity, R.string.settings_more)
        assertEquals("https://play.google.com/store/account/subscriptions?package=" + activity.packageName,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)

        clickEntry(activity, R.string.settings_menu_home)
        assertEquals(R.id.settingsMainFragment, nav(activity).currentDestination!!.id)
    }

    @Test
    fun anEditedCallScreenTextIsStoredAndShownByTheCallScreenPreview() {
        val contactId = FakeContactsProvider.install().addContact("Ada", null, "+15550100")
        val activity = openSettings()
        openPreferences(activity, R.id.settingsStringsFragment)
        val screen = activity.getCurrentFragment() as SettingsStringsFragment
        val pref = screen.findPreference<Preference>("stringOutgoingCall")!!
        pref.performClick()
        ShadowLooper.idleMainLooper()

        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // "%s" is replaced by the contact's name on the call screen, giving "Calling Ada".
        dialog.getInputField().setText("Calling %s")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        ShadowLooper.idleMainLooper()

        assertEquals("Calling %s", PreferenceManager.getDefaultSharedPreferences(activity).getString("stringOutgoingCall", null))
        assertEquals("Calling %s", pref.summary.toString())

        val preview = Robolectric.buildActivity(PreviewActivity::class.java,
            Intent(activity, PreviewActivity::class.java).putExtra("EXTRA_CONTACT_TYPE", 0).putExtra("EXTRA_CONTACT_ID", contactId)).setup().get()
        val name = preview.binding.frame.getChildAt(0).collectViews().filterIsInstance<ContactName>().first()
        assertEquals("Calling Ada", name.text.toString())
    }

    @Test
    fun aButtonDraggedAboveTheSecondTitleJoinsTheBarInItsPlace() {
        val activity = openSettings()
        openPreferences(activity, R.id.settingsActionBarFragment)
        // These are the default bar buttons in order. 5 and 6 are section titles.
        assertEquals(listOf(1L, 2L, 3L, 4L, 7L, 8L, 9L, 10L), SettingsActionBarFragment.loadIncallButtons(activity).map { it.id })

        // Rows: title 5, 1 2 3 4 7 8 9 10, title 6, 12 11 13. Button 12 (row 10) goes to row 1.
        val list = activity.getCurrentFragment()!!.requireView().findViewById<RecyclerView>(R.id.second)!!
        val items = WrapperAdapterUtils.findWrappedAdapter(list.adapter, ItemListAdapter::class.java) as ItemListAdapter
        // onMoveItem only reorders the adapter. The order is stored when the drag-finished
        // listener runs, and the library keeps that listener in private fields, reached here by
        // reflection.
        items.onMoveItem(10, 1)
        // These are private field names of the drag library. If they are renamed, this lookup
        // throws.
        val manager = RecyclerViewDragDropManager::class.java.getDeclaredField("mItemDragEventListener")
            .let { f -> f.isAccessible = true; f }
        val wrapper = list.adapter!!
        val dragManager = wrapper.javaClass.getDeclaredField("mDragDropManager").let { it.isAccessible = true; it.get(wrapper) }
        (manager.get(dragManager) as RecyclerViewDragDropManager.OnItemDragEventListener).onItemDragFinished(10, 1, true)

        // 12 goes to the front and the others keep their order, so the bar grows from 8 buttons to
        // 9.
        assertEquals(listOf(12L, 1L, 2L, 3L, 4L, 7L, 8L, 9L, 10L), SettingsActionBarFragment.loadIncallButtons(activity).map { it.id })
    }

    @Test
    fun theMiscSwitchHasTheCallScreenReadTheCallersName() {
        val contactId = FakeContactsProvider.install().addContact("Ada", null, "+15550100")
        val activity = openSettings()
        openPreferences(activity, R.id.settingsMiscFragment)
        val screen = (activity.getCurrentFragment() as SettingsMiscFragment).preferenceScreen
        (0 until screen.preferenceCount).map { screen.getPreference(it) }
            .first { it.title == activity.getString(R.string.settings_misc_tts) }.performClick()

        // Cleared so that only a speaker created by this ring counts.
        TtsSpeaker.tts = null
        val call = CallContext.CallContextBuilder(activity).setContact(ContactCache.findContact(activity, contactId))
            .apply { setNumber("+15550100") }.build()
        CallContext.onRinging(activity, call)
        // The speaker starts asynchronously. The loop waits up to 250 × 20 ms = 5 s.
        for (i in 0 until 250) { if (TtsSpeaker.tts != null) break; Thread.sleep(20) }
        assertNotNull(TtsSpeaker.tts)
    }
}
