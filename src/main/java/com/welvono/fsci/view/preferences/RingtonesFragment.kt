/*
 * Shows the ringtone preference screen and stores the chosen ringtone URI as a string under
 * pRingtone in the default SharedPreferences. onCreatePreferences loads the preferences and reads
 * pRingtone, falling back to the system default ringtone when the value is empty. It writes that
 * ringtone's title into the pMainRingtone summary and attaches click listeners to the warning,
 * pMainRingtone and pRingtoneTest entries. A picker result in onActivityResult stores the new URI
 * and refreshes the summary through setRingtoneTitle. onViewCreated hides the floating button and
 * recolours the screen, and onPause stops any playback held by the shared CallRingPlayer.
 */
package com.welvono.fsci.view.preferences

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.core.view.ViewCompat
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import app.contacts.cache.CallRingPlayer
import com.welvono.fsci.R
import com.welvono.fsci.view.main.MainActivity
import com.welvono.fsci.view.theming.ThemePreference
import decoders.PhotoDecoder
import ringtones.RingtoneTestListener
import tasks.TaskFailureListener
import colors.ColorHelper
import android.media.RingtoneManager

class RingtonesFragment: PreferenceFragmentCompat() {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            Log.i("FSCI", "onActivityResult2")
        } catch (ignored: Exception) { }

        // Result of the ringtone picker
        if (requestCode == 32125 && resultCode == Activity.RESULT_OK) {
            // A null URI means no ringtone was picked; it is saved as an empty string, which
            // onCreatePreferences later replaces with the system default ringtone.
            val uri: Uri? = data?.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
            val context = requireContext()

            if (uri == null) {
                val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
                val editor: SharedPreferences.Editor = preferences.edit()
                editor.putString("pRingtone", "")
                // commit writes synchronously, so the value is stored before the summary is
                // refreshed below.
                editor.commit()

            } else {
                val ringtone = uri.toString()

                val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
                val editor: SharedPreferences.Editor = preferences.edit()
                editor.putString("pRingtone", ringtone)
                editor.commit()
            }

            // Uses the picked uri as is, not the default-ringtone fallback that
            // onCreatePreferences applies to an empty value.
            setRingtoneTitle(uri)
        }
    }


    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Needed for onCreateOptionsMenu to be called, where the menu is cleared.
        setHasOptionsMenu(true)
        addPreferencesFromResource(R.xml.defaultringtones)

        val preference: ThemePreference? = preferenceManager.findPreference("warning")
        preference?.onPreferenceClickListener = PhotoDecoder(this)

        val context = requireContext()
        val defaultUri = RingtoneManager
            .getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE)

        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Because the default is non-null, a missing key reads as the empty string.
        val ringtone: String = preferences.getString("pRingtone", "")!!

        // Example: a stored URI string is parsed and its title is shown; an empty value shows the
        // device's current default ringtone instead.
        val uri = if (ringtone!="") {
            Uri.parse(ringtone)
        } else {
            defaultUri
        }
        setRingtoneTitle(uri)

        //Set Ringtone click
        val preferenceMainRingtone = preferenceManager.findPreference<Preference>("pMainRingtone")
        // findPreference returns null for keys missing from defaultringtones, and ?. then skips
        // the listener.
        preferenceMainRingtone?.onPreferenceClickListener = TaskFailureListener(3, this)

        val preferenceRingtoneTest = preferenceManager.findPreference<Preference>("pRingtoneTest")
        preferenceRingtoneTest?.onPreferenceClickListener = RingtoneTestListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.setElevation(requireView(), 100f)

        // Assumes the host is MainActivity; under any other activity this cast throws
        // ClassCastException.
        val fragment: MainActivity = activity as MainActivity
        fragment.getFab().hide()


        ViewCompat.setElevation(requireView(), 100f)
        (activity as MainActivity).setToolbarMode(MainActivity.ToolbarMode.CLASSIC)

        val context: Context = requireContext()
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Reads the contact list's background colour preference, white by default, and passes it
        // through ColorHelper.solidColor before applying it to the root view.
        val color = ColorHelper.solidColor(
            preferences.getInt(
                "designContactListBackgroundColor",
                Color.WHITE)
        )

        requireView().setBackgroundColor(color)
    }

    fun setRingtoneTitle(uri: Uri?) {
        try {
            // Any failure lands in the catch and leaves an empty summary instead of crashing the
            // screen, including getTitle on a null ringtone when the URI cannot be resolved.
            val ringtone = RingtoneManager.getRingtone(requireContext(), uri)
            preferenceManager.findPreference<Preference>("pMainRingtone")?.summary = ringtone.getTitle(requireContext())
        } catch (e: Exception) {
            preferenceManager.findPreference<Preference>("pMainRingtone")?.summary = ""
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Removes every item, so no options menu entries show while this screen is visible.
        menu.clear()
    }

    override fun onPause() {
        super.onPause()
        // Fails early when the fragment is not attached.
        requireContext()
        // The player lives in CallRingPlayer, so playback is stopped whenever this screen pauses,
        // wherever that playback was started.
        val player = CallRingPlayer.player
        if (player != null && player.isPlaying) {
            try {
                Log.i("FSCI", "cancelFadeInJob")
            } catch (ignored: Exception) { }
            // The fade-in job is cancelled before the player is stopped and released. The shared
            // field is nulled last, so it no longer refers to the released player.
            CallRingPlayer.fadeInJob?.cancel(null)
            CallRingPlayer.player?.stop()
            CallRingPlayer.player?.release()
            CallRingPlayer.player = null
        }
    }
}
