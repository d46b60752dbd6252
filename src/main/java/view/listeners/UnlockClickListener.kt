package view.listeners

import android.view.View
import base.BaseFragment

/** The app-info row's unlock button: opens the premium screen. */
class UnlockClickListener(val type: Int, val fragment: BaseFragment) : View.OnClickListener {
    /**
     * The premium screen is opened by the main activity, not started here.
     */
    override fun onClick(v: View?) {
        fragment.mainActivity.showPremium()
    }
}
