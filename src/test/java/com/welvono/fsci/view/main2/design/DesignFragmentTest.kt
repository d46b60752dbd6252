package com.welvono.fsci.view.main2.design

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.navigation.Navigation
import androidx.preference.PreferenceManager
import com.google.android.material.tabs.TabLayout
import com.welvono.fsci.R
import com.welvono.fsci.view.main.MainActivity
import com.welvono.fsci.view.view.CallViewLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DesignFragmentTest {
    @Test
    fun aNewColourReThemesTheCallPreview() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putBoolean("pIntroductionDone", true).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Navigation.findNavController(activity, R.id.mainNavFragment).navigate(R.id.actionSettingsToDesign)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val design = activity.getCurrentFragment() as DesignFragment

        // The answer tab shows a call screen as the preview.
        design.requireView().findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val preview = design.requireView().findViewById<ViewGroup>(R.id.otherHandle)!!
        assertTrue(preview.getChildAt(0) is CallViewLayout)

        PreferenceManager.getDefaultSharedPreferences(activity).edit()
            .putInt("designContactListBackgroundColor", Color.RED).commit()
        assertEquals(Color.RED, (preview.background as ColorDrawable).color)
    }
}
