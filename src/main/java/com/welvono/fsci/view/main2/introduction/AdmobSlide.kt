/*
 * Walks the user through the MoPub personal-information consent step of the introduction. Each
 * time the slide resumes, it asks the MoPub PersonalInfoManager whether a consent dialog is needed
 * and skips ahead when it is not. Otherwise it loads the dialog asynchronously, records in
 * IntroductionChecks that loading was attempted, and moves to the next slide once loading succeeds
 * or fails. isPolicyRespected reads the same manager state, so the slide counts as done once MoPub
 * no longer asks for consent.
 */
package com.welvono.fsci.view.main2.introduction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.welvono.fsci.R
import util.IntroductionChecks
import com.mopub.common.MoPub
import com.mopub.common.privacy.ConsentDialogListener
import com.mopub.common.privacy.PersonalInfoManager
import com.mopub.mobileads.MoPubErrorCode

class AdmobSlide : IntroductionSlide() {
    private var loadFailed = false
    private var choiceIsMade = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.intro_admob, container, false)
    }

    override fun onResume() {
        super.onResume()
        // If MoPub returns no manager, nothing happens here and the slide does not advance on its
        // own.
        val personalInfoManager: PersonalInfoManager = MoPub.getPersonalInformationManager() ?: return
        if (!personalInfoManager.shouldShowConsentDialog()) {
            goToNextSlide()
        } else {
            personalInfoManager.loadConsentDialog(object: ConsentDialogListener {
                override fun onConsentDialogLoaded() {
                    IntroductionChecks.loadMopubConsentFailedOrDisplayedOnce = true
                    // The dialog is shown and the slide advances at once, without waiting for the
                    // user's choice.
                    personalInfoManager.showConsentDialog()
                    goToNextSlide()
                }

                override fun onConsentDialogLoadFailed(moPubErrorCode: MoPubErrorCode) {
                    IntroductionChecks.loadMopubConsentFailedOrDisplayedOnce = true
                    goToNextSlide()
                }
            })
        }
    }

    private fun updateConsents() {}

    private fun purchaseFSCI() {
        goToNextSlide()
        val fragment: Fragment? = parentFragment
        if (fragment is IntroductionStandaloneFragment) {
            fragment.mainActivity.showPremiumFragmentFromStandalone()
        } else if (fragment is IntroductionFragment) {
            fragment.mainActivity.showPremium()
        }
    }

    override fun isPolicyRespected(): Boolean {
        if (loadFailed) {
            return true
        } else {
            // A missing manager counts as respected here, whereas onResume just stops and waits in
            // that case.
            val personalInfoManager: PersonalInfoManager = MoPub.getPersonalInformationManager() ?: return true
            return !personalInfoManager.shouldShowConsentDialog()
        }
    }

    override fun startPolicyRequest() {
        Toast.makeText(context, R.string.introAdvertisingPleaseChoose, Toast.LENGTH_LONG).show()
    }
}
