package com.welvono.fsci.view.main2.design

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.navigation.Navigation
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import app.prefs.dialogs.ColorPaletteFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.getRecyclerView
import com.google.android.material.tabs.TabLayout
import com.welvono.fsci.R
import com.welvono.fsci.view.main.MainActivity
import com.welvono.fsci.view.main2.contact.list.ContactListFragment
import com.welvono.fsci.view.view.CallViewLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.os.Looper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DesignFragmentTest {
    /**
     * Without the introduction flag the settings action is not reachable. idleFor runs fragment
     * transitions and delayed posts for up to one second.
     */
    private fun openEditor(): DesignFragment {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putBoolean("pIntroductionDone", true).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Navigation.findNavController(activity, R.id.mainNavFragment).navigate(R.id.actionSettingsToDesign)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return activity.getCurrentFragment() as DesignFragment
    }

    @Test
    fun aNewColourReThemesTheCallPreview() {
        val design = openEditor()
        val activity = design.requireActivity()

        // The answer tab shows a call screen as the preview.
        design.requireView().findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val preview = design.requireView().findViewById<ViewGroup>(R.id.otherHandle)!!
        assertTrue(preview.getChildAt(0) is CallViewLayout)

        // Nothing but the commit happens here, so the preview must be listening for preference
        // changes.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
            .putInt("designContactListBackgroundColor", Color.RED).commit()
        assertEquals(Color.RED, (preview.background as ColorDrawable).color)
    }

    /** Opens the colours tab's palette list and picks row [index]. */
    private fun pickPalette(design: DesignFragment, index: Int) {
        val colours = design.childFragmentManager.fragments.filterIsInstance<ColorPaletteFragment>().single()
        colours.findPreference<Preference>("pDesignColorPalette")!!.performClick()
        // The palette list is the latest dialog shown. It must be measured and laid out before its
        // rows have view holders.
        val list = (ShadowDialog.getLatestDialog() as MaterialDialog).getRecyclerView()
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aPaletteStoresItsColoursForTheContactListPreviewAndDefaultRemovesThem() {
        val design = openEditor()
        val prefs = PreferenceManager.getDefaultSharedPreferences(design.requireContext())
        val preview = design.requireView().findViewById<ViewGroup>(R.id.otherHandle)!!
        // The contact list is the default preview.
        assertTrue(design.childFragmentManager.findFragmentById(R.id.otherHandle) is ContactListFragment)

        // Row 4 stores a yellow accent and white text, and the preview turns black.
        pickPalette(design, 4)
        assertEquals(Color.YELLOW, prefs.getInt("designAccentColor", 0))
        assertEquals(Color.WHITE, prefs.getInt("designPrimaryTextColor", 0))
        assertEquals(Color.BLACK, (preview.background as ColorDrawable).color)

        // Row 0 is the default. It deletes every "design" key, and the background falls back to
        // white.
        pickPalette(design, 0)
        assertFalse(prefs.all.keys.any { it.startsWith("design") })
        assertEquals(Color.WHITE, (preview.background as ColorDrawable).color)
    }
}
