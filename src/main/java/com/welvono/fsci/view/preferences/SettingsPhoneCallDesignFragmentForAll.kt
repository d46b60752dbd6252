/*
 * Settings screen for the call design: it hosts an icon pack child fragment and two horizontal,
 * snapping carousels, one for answer methods and one for themes. Picking an answer method stores
 * its value as a string preference. Picking an installed theme stores its id in the default shared
 * preferences; picking any other theme opens a download confirmation dialog. The theme list is
 * built locally, then handed with its adapter to ThemeManager.downloadThemeList, and updateAdapter
 * rebuilds it later while the fragment is visible.
 */
package com.welvono.fsci.view.preferences

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.welvono.fsci.R
import com.welvono.fsci.controller.service.ThemeListService
import app.contacts.cache.ThemeManager
import com.welvono.fsci.controller.service.preference.FSCIPreferenceService
import com.welvono.fsci.controller.service.preference.PreferenceService
import com.welvono.fsci.model.theme.AnswerMethodItem
import com.welvono.fsci.view.main.MyListItemClickListener
import com.welvono.fsci.view.main.theme.AnswerMethodAdapter
import app.ui.adapter.ThemeAdapter
import app.prefs.dialogs.ThemeDownloadAction
import app.prefs.dialogs.IconPackFragment
import com.welvono.libcommon.controller.tool.LOG
import com.welvono.libcommon.controller.tool.Tool
import app.decoration.ItemSpacing as GridSpacingItemDecoration

class SettingsPhoneCallDesignFragmentForAll : Fragment() {

    companion object {
        const val DOWNLOAD_NOTIFICATION_ID = 1533
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings_phone_call, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // replace() swaps out whatever occupies designFrameLayout, so a recreated view gets one
        // fresh IconPackFragment instead of a stacked second one.
        childFragmentManager
                .beginTransaction()
                .replace(R.id.designFrameLayout, IconPackFragment())
                .commit()

        // Both setup methods call requireView(), which throws until onCreateView has returned a
        // view, so they must run here rather than in onCreate.
        setupAnswerModeRecyclerView()
        setupThemeRecyclerView()
    }

    private fun setupAnswerModeRecyclerView() {
        val answerMethods = ThemeListService.getAnswerMethods(requireContext(), false)
        val adapter = AnswerMethodAdapter(requireContext(),
            this@SettingsPhoneCallDesignFragmentForAll,null, answerMethods, object:
                MyListItemClickListener {
                override fun onItemClick(v: RecyclerView.ViewHolder, obj: Any?) {
                    // The cast assumes the adapter always passes an AnswerMethodItem; any other
                    // object throws ClassCastException. The value is stored as its string form.
                    saveAnswerMethodPreference((obj as AnswerMethodItem).answerMethodValue.toString())
                }
            }
        )
        val manager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)

        requireView().findViewById<RecyclerView>(R.id.answerMethodRecyclerView)!!.run {
            layoutManager = manager
            this.adapter = adapter
            // Spacing is given in pixels, so 8 dp becomes 16 px on a screen with density 2.0.
            addItemDecoration(GridSpacingItemDecoration(Integer.MAX_VALUE, Tool.dpToPx(requireContext(),8), false))
            LinearSnapHelper().attachToRecyclerView(this)
            // With no item animator, later notifyDataSetChanged calls rebind the rows without
            // change animations.
            itemAnimator = null
        }
    }

    /**
     * Reads the preference on every access, so it reflects the latest saved value and needs an
     * attached context.
     */
    val answerMethod: String
        get() {
            val answerMethod = FSCIPreferenceService.getGlobalAnswerMethod(requireContext())
            return answerMethod.name
        }

    fun saveAnswerMethodPreference(id: String) {
        LOG.i("saveAnswerMethodPreference")
        PreferenceService.setString(
            requireContext(),
           "pAnswerMethod3",
            id
        )
    }

    fun saveThemePreference(id: String) {
        // context!! throws if the fragment is detached. commit() writes synchronously and blocks
        // until the value is on disk.
        val prefs = PreferenceManager.getDefaultSharedPreferences(context!!)
        prefs.edit().putString(
            "pContactThemeId",
            id
        ).commit()
    }

    private fun setupThemeRecyclerView() {

        val list = ThemeManager.buildThemeList(requireContext(), null)
        val adapter = ThemeAdapter(requireContext(), this@SettingsPhoneCallDesignFragmentForAll, list )
        // An installed theme is saved right away, another must be downloaded first; the adapter's
        // click hook returns nothing, so the true/false below go unused.
        adapter.onItemClick = { themItem ->
            if (themItem.isInstalled) {
                    saveThemePreference(themItem.id)
                    LOG.i("targe it = ${themItem.id}")
                    true
                }
            else {
                MaterialDialog(requireContext()).show {

                    title(R.string.themeDownload)
                    message(R.string.themeDownloadConfirm)
                    icon(R.drawable.ic_action_design)

                    positiveButton(android.R.string.yes) {
                        ThemeDownloadAction(this@SettingsPhoneCallDesignFragmentForAll, themItem).invoke(it)
                    }
                    negativeButton(android.R.string.no) {
                        it.dismiss()
                    }
                }
                false
            }

        }

        // The adapter is passed before it is attached to the RecyclerView, so whatever
        // downloadThemeList does with it works on the same instance the list shows.
        ThemeManager.downloadThemeList(this@SettingsPhoneCallDesignFragmentForAll,adapter)


        val manager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)

        requireView().findViewById<RecyclerView>(R.id.themeRecyclerView)!!.run {
            layoutManager = manager
            this.adapter = adapter
            addItemDecoration(GridSpacingItemDecoration(Integer.MAX_VALUE, Tool.dpToPx(requireContext(),8), false))
            LinearSnapHelper().attachToRecyclerView(this)
            itemAnimator = null
        }
    }
    internal fun updateAdapter() {
        // isVisible is false when the fragment is detached, hidden or has no view, so requireView
        // below cannot throw inside this branch.
        if(isVisible) {
            val updatedList = ThemeManager.buildThemeList(requireContext(),null)
            // Reuses the attached adapter rather than creating a new one. This keeps the click
            // handler set in setupThemeRecyclerView.
            with(requireView().findViewById<RecyclerView>(R.id.themeRecyclerView)!!.adapter as ThemeAdapter) {
                items = updatedList
                ThemeManager.downloadThemeList(this@SettingsPhoneCallDesignFragmentForAll,this)
                // Items are swapped in place, so a full data-set refresh is needed for the list to
                // redraw.
                notifyDataSetChanged()
            }
        }
    }


    /**
     * Takes its own Context instead of requireContext(), so it can be called even while the
     * fragment is not attached.
     */
    fun getTheme(context: Context): String {
        return FSCIPreferenceService.getGlobalTheme(context)
    }

}
