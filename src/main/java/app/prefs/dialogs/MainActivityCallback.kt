/*
 * Acts as a no-argument function that, when invoked, asks the fragment's host MainActivity to show
 * its premium screen.
 */
package app.prefs.dialogs

import com.welvono.fsci.view.main.MainActivity

class MainActivityCallback(private val fragment: BackgroundPreferenceFragment) : () -> Unit {
    override fun invoke() {
        (fragment.activity as MainActivity).showPremium()
    }
}
