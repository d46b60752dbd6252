package base

import android.content.Context
import androidx.preference.PreferenceManager
import androidx.viewpager.widget.ViewPager
import com.welvono.fsci.R
import com.welvono.fsci.view.main.MainActivity
import com.welvono.fsci.view.main2.introduction.IntroductionFragmentDirections
import com.welvono.fsci.view.main2.introduction.IntroductionSlide

/**
 * Base of the introduction pager: moving on to the next slide, whether a forward swipe is allowed
 * (only once the shown slide's condition is met), and the end of the introduction, which records
 * it as done (the main screen then no longer opens it on start) and goes on to the contact list.
 * The subclass's layout holds the pager as R.id.viewPager.
 */
abstract class BaseIntroductionFragment : BaseFragment() {

    companion object {
        /** Default preference set once the introduction has been gone through. */
        const val PREF_INTRODUCTION_DONE = "pIntroductionDone"

        @JvmStatic
        fun isIntroductionDone(context: Context): Boolean =
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_INTRODUCTION_DONE, false)
    }

    /** The activity side of the introduction. */
    inner class Host {
        /** Page number of the app's screen shown; the introduction shows without the toolbar. */
        fun setCurrentPage(page: Int) {
            mainActivity.setToolbarMode(MainActivity.ToolbarMode.NO_TOOLBAR)
        }

        fun onBackPressed() {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        /** Records the introduction as done. */
        fun onIntroductionFinished() {
            PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                .putBoolean(PREF_INTRODUCTION_DONE, true).apply()
        }
    }

    /** Forward moves of the pager. */
    inner class SlideNavigation {
        val isSwipeAllowed: Boolean
            get() = shownSlide()?.isPolicyRespected() ?: true

        fun notifySwipeBlocked() {
            shownSlide()?.startPolicyRequest()
        }
    }

    private val host = Host()
    private val navigation = SlideNavigation()

    fun host(): Host = host

    fun introductionHost(): Host = host

    fun navigation(): SlideNavigation = navigation

    /** The slide on screen: the pager resumes only the current page's fragment. */
    private fun shownSlide(): IntroductionSlide? =
        childFragmentManager.fragments.firstOrNull { it is IntroductionSlide && it.isResumed } as IntroductionSlide?

    /** Shows the next slide; after the last one the introduction ends. */
    fun goToNextSlide() {
        val pager = view?.findViewById<ViewPager>(R.id.viewPager) ?: return
        // A pager without an adapter counts as zero pages and finishes at once. Example: with 4
        // pages, item 3 is the last one, so a tap there finishes.
        if (pager.currentItem < (pager.adapter?.count ?: 0) - 1) {
            pager.currentItem = pager.currentItem + 1
        } else {
            finishIntroduction()
        }
    }

    open fun finishIntroduction() {
        // The flag is saved before navigating, so the introduction counts as done even if navigate
        // fails and swallows the error.
        introductionHost().onIntroductionFinished()
        navigate(IntroductionFragmentDirections.actionContactList())
    }

    override fun onPause() {
        super.onPause()
        // Brings back the toolbar that Host.setCurrentPage hid, so the next screen starts with it.
        mainActivity.setToolbarMode(MainActivity.ToolbarMode.CLASSIC)
    }
}
