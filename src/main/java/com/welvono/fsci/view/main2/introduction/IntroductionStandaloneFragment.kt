/*
 * Ends the introduction by telling the introduction host it finished.
 */
package com.welvono.fsci.view.main2.introduction

class IntroductionStandaloneFragment : IntroductionFragment() {

    override fun finishIntroduction() {
        introductionHost().onIntroductionFinished()
  }
}
