/*
 * Shows theme choices in a four-column grid. onCreateView loads themeController through
 * DimensionUtils.load from the activity and arguments, then inflates the binding. onViewCreated
 * builds a ThemeAdapter from ThemeManager.buildThemeList, sets its filter and click listener, and
 * passes it to ThemeManager.downloadThemeList. updateAdapter repeats the build and the download on
 * the existing adapter, and does nothing while the fragment is not added.
 */
package com.welvono.fsci.view.preferences

import app.contacts.cache.ThemeManager
import app.avatar.AvatarSource
import callbacks.ThemeClickListener
import app.ui.adapter.ThemeAdapter
import settings.ThemeFilterPredicate
import G7.SwipeListBinding
import utils.DimensionUtils
import app.decoration.ItemSpacing as SpacingItemDecoration
import com.welvono.libcommon.controller.tool.Tool
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import com.welvono.fsci.view.main.MainActivity
import base.BaseFragment

/**
 * Fragment that shows a grid of themes
 */
class SettingsPhoneCallDesignFragmentForOne : BaseFragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Non-null only between onCreateView and onDestroyView, so every binding!! here must run
     * within that window.
     */
    var binding: SwipeListBinding? = null
    var themeController: AvatarSource? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        themeController = DimensionUtils.load(requireActivity(), arguments)
        binding = SwipeListBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.progressBar.hide()
        // buildThemeList is called with null here and in updateAdapter. The adapter starts with
        // this list and is then handed to downloadThemeList.
        val emptyList = ThemeManager.buildThemeList(requireContext(), null)
        val adapter = ThemeAdapter(requireContext(), this, emptyList).apply {
            filterPredicate = ThemeFilterPredicate(this@SettingsPhoneCallDesignFragmentForOne)
            onItemClick = ThemeClickListener(1, this@SettingsPhoneCallDesignFragmentForOne)
        }
        ThemeManager.downloadThemeList(this, adapter)
        binding!!.list.adapter = adapter
        binding!!.list.layoutManager = GridLayoutManager(requireContext(), 4)
        // The 4 given to the decoration matches the grid's span count, and 8 dp is converted to
        // pixels first. Index -1 appends the decoration after any existing ones.
        binding!!.list.addItemDecoration(SpacingItemDecoration(4, Tool.dpToPx(requireContext(), 8), false), -1)
        LinearSnapHelper().attachToRecyclerView(binding!!.list)
        // With no item animator, the changes that notifyDataSetChanged triggers appear without
        // animation.
        binding!!.list.itemAnimator = null
    }

    override fun setupToolbar() {
        mainActivity.setMainState(MainActivity.MainState.CLASSIC)
    }

    fun updateAdapter() {
        try {
            Log.i("FSCI", "updateAdapter")
        } catch (_: Exception) {
        }
        // isAdded guards requireContext, which throws once the fragment is detached. binding!!
        // still needs the view to exist.
        if (isAdded) {
            val items = ThemeManager.buildThemeList(
                requireContext(),
                null
            )
            val adapter = (binding!!.list.adapter as ThemeAdapter)
            adapter.items = items
            ThemeManager.downloadThemeList(
                this,
                adapter
            )
            // Redraws every row after the items list is replaced.
            adapter.notifyDataSetChanged()
        }
    }
}
