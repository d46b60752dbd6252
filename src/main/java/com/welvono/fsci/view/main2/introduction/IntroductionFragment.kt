/*
 * Builds an onboarding pager whose pages are picked when the view is created. A Setup page always
 * comes first. Overlay, PhoneManager and Permission pages are added only when the matching
 * IntroductionChecks call reports that condition unmet, and an AdConsent page always comes last.
 * Slide types go into a map keyed by insertion order, and slideIndex serves as both the next free
 * key and the adapter's page count. onCreateView fills the map, and onViewCreated then attaches
 * the adapter that reads it.
 */
package com.welvono.fsci.view.main2.introduction

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import base.BaseIntroductionFragment
import com.androminigsm.fscifree.R
import databinding.FragmentIntroductionBinding
import listener.IntroductionClickListener
import util.IntroductionChecks
import java.util.Locale

open class IntroductionFragment : BaseIntroductionFragment() {

    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * Keys stay contiguous from 0 because addSlide is the only writer; with only overlay missing
     * the map is {0: Setup, 1: Overlay, 2: AdConsent} and slideIndex ends at 3.
     */
    private val slides: MutableMap<Int, SlideType> = mutableMapOf()
    private var slideIndex = INITIAL_INDEX

    enum class SlideType {
        Setup,
        Overlay,
        PhoneManager,
        Permission,
        AdConsent
    }

    override fun setupUI() {
        try {
            Log.i("FSCI", "setupUI Intro")
        } catch (ignored: Exception) {}
        host().setCurrentPage(6)
    }

    /**
     * The same type added twice becomes two pages of that type.
     */
    fun addSlide(slide: SlideType) {
        slides[slideIndex] = slide
        slideIndex++
    }

    open fun goBack() {
        host().onBackPressed()
    }

    fun getCurrentSlide(): IntroductionSlide {
        // Tag under which FragmentPagerAdapter stores the fragment of the current page
        return childFragmentManager.findFragmentByTag("android:switcher:" + binding.viewPager.id + ":" + binding.viewPager.currentItem) as IntroductionSlide
    }

    private var _binding: FragmentIntroductionBinding? = null
    /**
     * Throws outside the span from onCreateView to onDestroyView, since _binding is null there.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The map outlives the view, so a recreated view rewrites keys from 0; any leftover higher
        // keys stay in the map but fall beyond getCount.
        slideIndex = INITIAL_INDEX

        // Start with Setup
        addSlide(SlideType.Setup)

        // Applicable slides if system condition is not met
        IntroductionChecks.init(requireContext())
        if (!IntroductionChecks.hasOverlayPermission(requireContext())) {
            addSlide(SlideType.Overlay)
        }
        if (!IntroductionChecks.hasPhoneManager(requireContext())) {
            addSlide(SlideType.PhoneManager)
        }
        if (!IntroductionChecks.hasPermission(requireContext())) {
            addSlide(SlideType.Permission)
        }

        // End with AdConsent
        addSlide(SlideType.AdConsent)

        _binding = FragmentIntroductionBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Gives the custom pager a reference back to this fragment.
        binding.viewPager.introductionFragment = this

        binding.viewPager.adapter = SlidePagerAdapter(childFragmentManager)

        // In right-to-left locales the next button shows the previous-arrow drawable and the page
        // indicator is mirrored.
        val isLTR = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR
        if (!isLTR) {
            binding.imageViewNext.setImageResource(R.drawable.ic_action_previous)
            binding.pageIndicatorView.rotationY = 180f
        }

        binding.imageViewNext.setOnClickListener(IntroductionClickListener(this, 3))
    }

    inner class SlidePagerAdapter(manager: FragmentManager) :
        FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int {
            // Equals the number of addSlide calls since the reset, so it is between 2 and 5.
            return slideIndex
        }

        override fun getItem(position: Int): Fragment {
            return when (slides[position]) {
                SlideType.AdConsent -> {
                    AdmobSlide()
                }

                SlideType.Overlay -> {
                    OverlaySlide()
                }

                SlideType.Permission -> {
                    PermissionSlide()
                }

                SlideType.PhoneManager -> {
                    PhoneManagerSlide()
                }

                SlideType.Setup -> {
                    SetupSlide()
                }

                else -> {
                    // Reached only when slides has no entry for position, because every enum value
                    // has its own branch.
                    throw(IndexOutOfBoundsException("Trying to access a slide that does not exist"))
                }
            }
        }
    }
}
