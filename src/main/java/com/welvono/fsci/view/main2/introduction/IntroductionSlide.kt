/*
 * Base for introduction pages, each reporting through isPolicyRespected whether its requirement is
 * met; goToNextSlide advances only under an IntroductionFragment parent.
 */
package com.welvono.fsci.view.main2.introduction

import androidx.fragment.app.Fragment

abstract class IntroductionSlide : Fragment() {
    fun goToNextSlide() {
        var fragment: Fragment? = parentFragment
        if (fragment is IntroductionFragment) {
            fragment.goToNextSlide()
        }
    }

    abstract fun isPolicyRespected(): Boolean

    open fun startPolicyRequest() {}
}
