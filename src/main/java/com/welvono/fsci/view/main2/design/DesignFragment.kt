/*
 * Hosts a design screen with three settings tabs in the frame and a bottom sheet whose otherHandle
 * container shows a preview that matches the tab: the contact list for tab 0, a built call view
 * for tab 1 and the dialer for tab 2. Selecting a tab swaps the settings child fragment at once
 * and swaps the preview 200 ms later from a main-thread coroutine. Preference changes are heard
 * only between onResume and onPause; they re-theme every ViewStyleable view, and three keys
 * rebuild the call preview. Dragging the sheet fades the tabs, changes their corner rounding and
 * scrolls the activity's coordinator and toolbar.
 */
package com.welvono.fsci.view.main2.design

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.preference.PreferenceManager
import app.avatar.BlankPhotoSource
import app.incall.CallContext
import app.prefs.dialogs.AnswerMethodFragment
import app.prefs.dialogs.BackgroundPreferenceFragment
import app.prefs.dialogs.ColorPaletteFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.welvono.fsci.R
import com.welvono.fsci.view.main.MainActivity
import com.welvono.fsci.view.main2.contact.list.ContactListFragment
import com.welvono.fsci.view.main2.dialer.DialerFragment
import androidx.fragment.app.Fragment
import base.BaseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import styling.ViewStyleable
import app.views.collectViews as allViews
import androidx.core.view.ViewCompat
import app.phone.PhoneNumberFormatter
import G7.TabFrameBinding
import util.DensityUtils
import java.util.Locale

class DesignFragment: BaseFragment(), SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Settings fragment shown in frame; it is assigned in onViewCreated before its first
     * transaction.
     */
    private lateinit var currentFragment: Fragment
    /**
     * Preview fragment in otherHandle. It is first assigned by showContactList about 500 ms after
     * the view is created, hence the isInitialized check in onSharedPreferenceChanged. The call
     * preview is not a fragment and does not update this reference.
     */
    private lateinit var currentPreviewFragment: BaseFragment

    /**
     * Non-null only from onCreateView to onDestroyView; delayed code reads it with ?. or an early
     * return to detect that the view is gone.
     */
    private var binding: TabFrameBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.tab_frame, container, false)
        val binding = TabFrameBinding.bind(view)
        this.binding = binding
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Consumes back only to collapse an expanded sheet; in any other sheet state it returns false
     * so the caller handles back.
     */
    override fun onBackPressed(): Boolean {
        val p =  binding!!
        val behavior = BottomSheetBehavior.from(p.bottomSheet)
        if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            return true
        }
        return false
    }

    override fun setupToolbar() {
        mainActivity().setToolbarMode(MainActivity.ToolbarMode.CLASSIC)
        mainActivity().getFab().setImageResource(R.drawable.design)
        mainActivity().getFab().show()
        // Tapping the FAB pops the top entry of the activity's back stack.
        mainActivity().getFab().setOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with the unregister in onPause, so preference changes made while paused do not
        // re-theme views.
        PreferenceManager.getDefaultSharedPreferences(requireContext()).registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        PreferenceManager.getDefaultSharedPreferences(requireContext()).unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ViewCompat.setElevation(requireView(), 100f)

        val p =  binding!!

        // Bottom padding on the settings frame, computed by DensityUtils from 240 and the display
        // xdpi.
        p.frame.setPadding(0,0,0,DensityUtils.dpToPx(requireContext().resources.displayMetrics.xdpi, 160f, 240))


        // Entry sequence: push the sheet down by a DensityUtils value from 200, load the contact
        // list preview after 500 ms, then animate the sheet back to 0 over 350 ms after another
        // 200 ms.
        GlobalScope.launch(Dispatchers.Main) {
            if (!isAdded) {return@launch}
            binding!!.bottomSheet.translationY = DensityUtils.dpToPx(requireContext().resources.displayMetrics.xdpi, 160f, 200).toFloat()
            delay(500)
            showContactList()
            delay(200)
            // This reads binding again after two delays; once the view is destroyed, binding is
            // null and the coroutine stops here, before the isAdded check below.
            val sheet = binding?.bottomSheet ?: return@launch
            if (isAdded) {
                sheet.animate().translationY(0f).setDuration(350)
            }
        }


        // The preview container is made as tall as the display's real pixel height, which includes
        // system bar areas; the params object is edited in place before the first layout pass.
        val params = p.otherHandle.layoutParams
        val wm = requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point = Point()
        wm.defaultDisplay.getRealSize(point)
        params.height = point.y
        val sheetBehavior: BottomSheetBehavior<ConstraintLayout>

        sheetBehavior = BottomSheetBehavior.from(p.bottomSheet)



        // The cast requires the tab layout background to be a GradientDrawable; this one instance
        // is changed on every slide.
        val background = p.tabLayout.background as GradientDrawable

        val radius = DensityUtils.dpToPx(requireContext().resources.displayMetrics.xdpi, 160f, 24).toFloat()
        val params2 = p.otherHandle.layoutParams as ConstraintLayout.LayoutParams

        // GradientDrawable reads eight values as x,y pairs for the top-left, top-right,
        // bottom-right and bottom-left corners, so only the top corners round; factor 1 gives the
        // full radius and factor 0 gives square corners.
        fun getCornerRadii(factor: Float): FloatArray {
            return floatArrayOf(radius * factor, radius * factor, radius * factor, radius * factor, 0f, 0f, 0f, 0f)
        }
        sheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(p1: View, p2: Int) {
            }

            // The offset runs from 0 when collapsed to 1 when expanded. Example at 0.75: tab alpha
            // 0.25, corner radius scaled by 0.25, handle top margin a quarter of the tab height,
            // coordinator scrollY minus three quarters of its height, toolbar scrollY a quarter of
            // the app bar height. At 0.5 or below the toolbar is not scrolled.
            override fun onSlide(p1: View, offset: Float) {
                try {
                    Log.i("FSCI", "offset = $offset")
                } catch (e: Exception) {
                }

                // Skips all slide effects once the fragment is no longer added to its activity.
                if (!isAdded) {return}

                binding!!.tabLayout.alpha = 1-offset

                val h = mainActivity().getBinding().coordinator.height
                mainActivity().getBinding().coordinator.scrollY = -((h*(offset)).toInt())


                background.cornerRadii = getCornerRadii(1-offset)

                // The params captured at view creation are changed and then reassigned, so the new
                // margin triggers a layout.
                params2.topMargin = (binding!!.tabLayout.height*(1-offset)).toInt()
                binding!!.otherHandle.layoutParams = params2

                if (offset > 0.5f) {
                    mainActivity().getBinding().toolbar.scrollY = ((offset-0.5f)*(mainActivity().getBinding().appBar.height)).toInt()
                } else {
                    mainActivity().getBinding().toolbar.scrollY = 0
                }
            }
        })

        p.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) {
                    return
                }

                // Each tab replaces the settings frame now and schedules its matching preview 200
                // ms later; an unknown position commits an empty transaction.
                val transaction = childFragmentManager.beginTransaction()
                when (tab.position) {
                    1 -> {
                        currentFragment = AnswerMethodFragment()
                        transaction.replace(R.id.frame, currentFragment, null)
                        GlobalScope.launch(Dispatchers.Main) {
                            delay(200)
                            setupCallPreview()
                        }
                    }
                    0 -> {
                        currentFragment = ColorPaletteFragment()
                        transaction.replace(R.id.frame, currentFragment, null)
                        GlobalScope.launch(Dispatchers.Main) {
                            delay(200)
                            showContactList()
                        }
                    }
                    2 -> {
                        currentFragment = BackgroundPreferenceFragment()
                        transaction.replace(R.id.frame, currentFragment, null)
                        GlobalScope.launch(Dispatchers.Main) {
                            delay(200)
                            showDialer()
                        }
                    }
                }
                transaction.commit()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        // The initial settings fragment matches tab 0 and is added directly. Its contact list
        // preview comes from the entry coroutine above, not from the tab listener.
        currentFragment = ColorPaletteFragment()
        val transaction = childFragmentManager.beginTransaction()
        transaction.add(R.id.frame, currentFragment, null)
        transaction.commit()

        // Reassigning the unchanged params requests a new layout of the frame.
        val clLayoutParams = p.frame.layoutParams as ConstraintLayout.LayoutParams
        p.frame.layoutParams = clLayoutParams
    }

    /**
     * Shows the contact list in the preview area.
     */
    private fun showContactList() {
        // Returns quietly if the view is gone, since delayed coroutines also call this.
        // removeAllViews clears a call view that setupCallPreview added directly, which a fragment
        // replace would not remove.
        val p =  binding ?: return
        p.otherHandle.removeAllViews()
        if (activity != null) {
            // Any exception while building or committing the transaction is ignored, and the
            // container stays empty.
            try {
                val transaction = childFragmentManager.beginTransaction()
                currentPreviewFragment = ContactListFragment(true)
                transaction.replace(R.id.otherHandle, currentPreviewFragment, null)
                transaction.commit()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Same steps as showContactList, but without the activity check or exception handling.
     */
    private fun showDialer() {
        val p =  binding ?: return
        p.otherHandle.removeAllViews()
        val transaction = childFragmentManager.beginTransaction()
        currentPreviewFragment = DialerFragment(true)
        transaction.replace(R.id.otherHandle, currentPreviewFragment, null)
        transaction.commit()
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // reload theme
        try {
            Log.i("FSCI", "onSharedPreferenceChanged $key")
        } catch (e: Exception) {
        }

        // Collects every view under the activity drawer, then adds the views of the settings and
        // preview fragments if they are attached. The isInitialized checks prevent an exception
        // when a preference changes before either fragment has been assigned.
        val views = (requireActivity() as MainActivity).getBinding().drawer.allViews().toMutableList()
        if (::currentFragment.isInitialized && currentFragment.isAdded) {
            views.addAll(currentFragment.requireView().allViews())
        }

        if (::currentPreviewFragment.isInitialized && currentPreviewFragment.isAdded) {
            views.addAll(currentPreviewFragment.requireView().allViews())
        }

        for (view in views) {

            if (view is ViewStyleable) {
                view.applyTheme()
            }
        }

        // These three keys trigger a rebuild of the call preview, whichever tab is selected.
        when (key) {
            "pButtonReversed" -> {
                setupCallPreview()
            }
            "pAnswerMethod3" -> {
                setupCallPreview()
            }
            "pContactThemeId" -> {
                setupCallPreview()
            }
        }
    }

    /**
     * Builds a preview call screen straight into otherHandle, not as a fragment, using a
     * blank-photo contact, an example number for the default locale's country and a detached
     * context. It runs for tab 1, for three preference keys and after the preview closes.
     */
    fun setupCallPreview() {
        val p =  binding ?: return
        // A null binding above returns early when the view is gone, so this check only covers a
        // missing otherHandle.
        if (p.otherHandle == null) return

        p.otherHandle.removeAllViews()

        val contactBuilder = CallContext.CallContextBuilder(requireContext())

        val contact = BlankPhotoSource(requireContext())
        val callContext = contactBuilder.callContext
        callContext.contact = contact

        // Falls back to the literal "123" if getting or formatting the example number throws.
        val defaultNumber = try {
            val formatter = PhoneNumberFormatter.getInstance()
            formatter.format(formatter.getExampleNumber(Locale.getDefault().country), 3)
        } catch (e: Exception) {
            "123"
        }

        contactBuilder.setNumber(defaultNumber)

        // Set on the builder's context before build(), so the built call view runs as a preview
        // (a detached context, never registered with the call manager).
        callContext.detached = true

        val buildCallContext = contactBuilder.build()
        buildCallContext.buildCallView(requireContext())

        binding!!.otherHandle.addView(buildCallContext.callView)

        // Add listener
        buildCallContext.onClose = {
            GlobalScope.launch(Dispatchers.Main) {
                // Closing the preview rebuilds a fresh one after 500 ms. The null-binding return
                // in setupCallPreview ends this cycle once the view is destroyed.
                delay(500)
                setupCallPreview()
            }
        }
    }
}
