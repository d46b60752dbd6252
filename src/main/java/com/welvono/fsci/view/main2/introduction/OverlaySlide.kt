/*
 * Asks for the draw-over-other-apps permission during the introduction. The accept button and
 * startPolicyRequest both call checkOverlay, which opens the system settings screen only when the
 * permission can be requested and is missing. The button advances immediately only when no request
 * was made. Coming back to the slide triggers onResume, which advances once the permission is
 * present.
 */
package com.welvono.fsci.view.main2.introduction

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.welvono.fsci.R
import com.welvono.fsci.controller.tool.PermissionTool
import com.welvono.fsci.controller.tool.ThemeTool
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OverlaySlide : IntroductionSlide() {
    companion object {
        private const val REQUEST_OVERLAY_PERMISSION = 3
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layout = inflater.inflate(R.layout.intro_button, container, false)
        val title = layout.findViewById<TextView>(R.id.title)!!
        title.text = getString(R.string.introOverlay)
        val description = layout.findViewById<TextView>(R.id.description)!!
        description.text = getString(R.string.notificationOverlay, ThemeTool.getApplicationName(requireContext()))
        val button = layout.findViewById<Button>(R.id.button)!!
        button.text = getString(R.string.accept)
        button.setOnClickListener {
            if (!checkOverlay()) {
                goToNextSlide()
            }
        }
        return layout
    }

    private fun checkOverlay(): Boolean {
        // Before API 23 (M), when no activity handles the overlay intent, or when the permission
        // is already granted, nothing is requested and false is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionTool.hasOverlayIntent(requireContext())
            && !PermissionTool.hasOverlayPermission(requireContext())
        ) {
            try {
                startActivityForResult(
                    PermissionTool.getOverlayPermissionIntent(requireContext()),
                    REQUEST_OVERLAY_PERMISSION
                )
            } catch (e: Exception) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.errNoAppForAction),
                    Toast.LENGTH_LONG
                ).show()
            }
            // Returns true even if launching failed and only a toast was shown, so the button
            // leaves the user on this slide.
            return true
        }
        return false
    }

    override fun isPolicyRespected(): Boolean {
        return PermissionTool.hasOverlayPermission(requireContext())
    }

    override fun startPolicyRequest() {
        checkOverlay()
    }

    override fun onResume() {
        super.onResume()
        // The check is posted to the main thread rather than run inline, so it happens after
        // onResume returns, for instance after coming back from the settings screen.
        GlobalScope.launch(Dispatchers.Main) {
            if(isPolicyRespected()) {
                goToNextSlide()
            }
        }
    }
}
