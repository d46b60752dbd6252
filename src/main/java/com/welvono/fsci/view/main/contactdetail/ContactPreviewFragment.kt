/*
 * Fragment whose whole view is a full-screen PreviewOverlay, built by PreviewHelper from the
 * fragment arguments. onCreateView, onViewCreated and onResume call applyFullscreen, while
 * onDestroyView and onDetach call restoreSystemUi to reset the system UI flags. Dismissing the
 * overlay goes through the activity's navigation controller, and CallCleaner.clean runs on detach.
 */
package com.welvono.fsci.view.main.contactdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.welvono.fsci.controller.service.CallCleaner
import com.welvono.fsci.controller.service.PreviewHelper
import com.welvono.fsci.model.preview.PreviewOverlay
import java.util.Locale

class ContactPreviewFragment : Fragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyFullscreen()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val activity = requireActivity();
        val contactModel = PreviewHelper.createContactModel(activity, arguments)

        // The sample number is the library's example number for the default locale's country,
        // formatted nationally. Any exception, such as a region with no example, falls back to the
        // literal "123".
        val overlay = PreviewOverlay(contactModel, try { PhoneNumberUtil.getInstance().let { it.format(it.getExampleNumber(Locale.getDefault().country), PhoneNumberUtil.PhoneNumberFormat.NATIONAL) } } catch (e: Exception) {"123"}, true, null)
        overlay.onDismiss = Runnable {
            // Leaves the preview once the overlay is dismissed
            val navController = Navigation.a(requireActivity())
            navController.a()
        }
        overlay.show(requireContext())
        // These immersive flags on the overlay view hide the status and navigation bars and lay
        // the content out behind them.
        overlay.view.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)

        applyFullscreen()
        return overlay.view
    }

    override fun onResume() {
        super.onResume()
        applyFullscreen()
    }

    override fun onDetach() {
        CallCleaner.clean(requireContext())
        super.onDetach()
        // By onDetach the view has already been destroyed, so view is null here and only the
        // action bar call takes effect.
        restoreSystemUi()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        restoreSystemUi()
    }

    private fun restoreSystemUi() {
        view?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        (activity as AppCompatActivity).supportActionBar?.c()
    }

    private fun applyFullscreen() {
        (activity as AppCompatActivity).supportActionBar?.d()
    }
}
