/*
 * Requests the runtime permissions the app lists as needed, as one introduction step.
 * checkPermissions asks for PermissionTool.getNeededPermissions only while hasAllRightPermissions
 * is false, and reports whether it did. The button advances directly when nothing was asked;
 * otherwise the permission callback advances.
 */
package com.welvono.fsci.view.main2.introduction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.welvono.fsci.R
import com.welvono.fsci.controller.tool.PermissionTool

class PermissionSlide : IntroductionSlide() {
    companion object {
        private const val REQUEST_NOTIFICATION_PERMISSION = 5
        private const val ARG_LAYOUT_RES_ID = "layoutResId"
    }
    private var layoutResId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout id argument is optional; without it, layoutResId stays 0.
        if (arguments != null && requireArguments().containsKey(ARG_LAYOUT_RES_ID)) {
            layoutResId = requireArguments().getInt(ARG_LAYOUT_RES_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layout = inflater.inflate(R.layout.intro_button, container, false)
        val title = layout.findViewById<TextView>(R.id.title)!!
        title.text = getString(R.string.introAndroidPermission)
        val description = layout.findViewById<TextView>(R.id.description)!!
        description.text = getString(R.string.introAndroidPermissionContent)
        val button = layout.findViewById<Button>(R.id.button)!!
        button.text = getString(R.string.accept)
        button.setOnClickListener {
            if (!checkPermissions()) {
                goToNextSlide()
            }
        }
        return layout
    }

    override fun startPolicyRequest() {
        checkPermissions()
    }

    private fun checkPermissions(): Boolean {
        var isChanging = false
        if (!PermissionTool.hasAllRightPermissions(requireContext())) {
            val permissions: ArrayList<String> =
                PermissionTool.getNeededPermissions()
            // The request is asynchronous; its outcome arrives in onRequestPermissionsResult.
            requestPermissions(permissions.toTypedArray(), REQUEST_NOTIFICATION_PERMISSION)
            isChanging = true
        }
        return isChanging
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Advances whatever the request code or grant results, so a denial still moves on;
        // isPolicyRespected rereads the actual grant state and is what reports missing
        // permissions.
        goToNextSlide()
    }

    override fun isPolicyRespected(): Boolean {
        return PermissionTool.hasAllRightPermissions(requireContext())
    }

}
