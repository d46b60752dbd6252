/*
 * Opens the ringtone settings inside MainActivity and checks two paths. A URI picked in the system
 * ringtone picker is stored under pRingtone and becomes what CallRingPlayer plays. The test entry
 * can also be tapped again while the player is already playing. openRingtones goes through the
 * settings menu and its ringtones entry, and pick records the picker request and answers it, so
 * each test follows the same request and result path as on a device.
 */
package com.welvono.fsci.view.preferences

import android.app.Activity
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import androidx.navigation.Navigation
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import app.contacts.cache.CallRingPlayer
import com.welvono.fsci.R
import com.welvono.fsci.view.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class RingtonesFragmentTest {
    /**
     * Returns both the activity and the ringtone screen, because pick needs the activity to read
     * and answer the picker request.
     */
    private fun openRingtones(): Pair<MainActivity, RingtonesFragment> {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putBoolean("pIntroductionDone", true).commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Navigation.findNavController(activity, R.id.mainNavFragment).navigate(R.id.settings_menu_privacy)
        ShadowLooper.idleMainLooper()
        (activity.getCurrentFragment() as SettingsMainFragment).findPreference<Preference>("subScreenRingtones")!!.performClick()
        ShadowLooper.idleMainLooper()
        return activity to activity.getCurrentFragment() as RingtonesFragment
    }

    /** Taps the main ringtone entry and answers the system picker with [picked]. */
    private fun pick(activity: MainActivity, screen: RingtonesFragment, picked: Uri?) {
        screen.findPreference<Preference>("pMainRingtone")!!.performClick()
        // nextStartedActivityForResult takes the request recorded by the click; its action proves
        // the entry opened the system picker.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, request.intent.action)
        // The result is delivered against the same intent that was sent, which routes it to that
        // request; with picked null the extra holds a null Uri.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun theRingtonePickedInTheSystemPickerFromSettingsBecomesTheDefaultRingtone() {
        val (activity, screen) = openRingtones()
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)

        pick(activity, screen, Uri.parse("content://media/internal/audio/media/7"))
        // The picked URI is stored as its string form.
        assertEquals("content://media/internal/audio/media/7", prefs.getString("pRingtone", null))
        // What a call plays when the caller has no ringtone of its own.
        assertEquals(Uri.parse("content://media/internal/audio/media/7"), CallRingPlayer.getRingtoneUri(activity))

        // Silence is answered with no uri and stored as "".
        pick(activity, screen, null)
        assertEquals("", prefs.getString("pRingtone", null))
    }

    @Test
    fun theTestEntryPlaysTheRingtoneAgainWhenTappedTwice() {
        val (activity, screen) = openRingtones()
        val tone = Uri.parse("content://media/internal/audio/media/7")
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("pRingtone", tone.toString()).commit()
        // MediaInfo(1000, 0) gives the data source 1000 ms of media with no preparation delay, so
        // the shadow player can be prepared and started from this URI.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, tone), ShadowMediaPlayer.MediaInfo(1000, 0))
        val test = screen.findPreference<Preference>("pRingtoneTest")!!

        test.performClick()
        // CallRingPlayer.player is the shared player whose state the shadow tracks across both
        // taps.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(CallRingPlayer.player).state)
        // As on a device, a call in the wrong state throws IllegalStateException.
        shadowOf(CallRingPlayer.player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE)
        // The second tap comes while the player is playing.
        test.performClick()
        // Under EMULATE an invalid call would have thrown and failed the test, so still being
        // STARTED shows the second tap restarted playback through valid state changes.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(CallRingPlayer.player).state)
    }
}
