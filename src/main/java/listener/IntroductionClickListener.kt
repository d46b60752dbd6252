package listener

import android.view.View
import com.welvono.fsci.view.main2.introduction.IntroductionFragment

/**
 * Click listener of the introduction; action 3 is the "next" arrow: it goes to the next slide once
 * the shown slide's condition is met, otherwise it asks for that condition again.
 */
class IntroductionClickListener(private val fragment: IntroductionFragment, private val action: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        // Only action 3 is handled; any other action value makes a click do nothing.
        if (action == 3) {
            val slide = fragment.getCurrentSlide()
            // The slide stays shown until its condition holds, so goToNextSlide runs only then.
            if (slide.isPolicyRespected()) fragment.goToNextSlide() else slide.startPolicyRequest()
        }
    }
}
