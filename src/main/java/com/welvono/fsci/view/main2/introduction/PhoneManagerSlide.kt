/*
 * Asks the user to make the app the default phone manager during the introduction. The accept
 * button requests the change only when isDefaultPhoneManager is false and otherwise advances. The
 * system's answer comes back to onActivityResult, which moves to the next slide.
 */
package com.welvono.fsci.view.main2.introduction

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.welvono.fsci.R
import com.welvono.fsci.controller.tool.PermissionTool
import com.welvono.libcommon.controller.tool.LOG

class PhoneManagerSlide : IntroductionSlide() {
    companion object {
        /**
         * Request code passed to setDefaultPhoneManager; onActivityResult does not compare against
         * it.
         */
        const val CHANGE_DEFAULT_DIALER_CODE = 64563
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result advances, whether the user accepted or declined and whatever the request
        // code; isPolicyRespected still reports the real default-handler state.
        LOG.i("onActivityResult $resultCode $requestCode")
        goToNextSlide()
    }

    override fun startPolicyRequest() {
        // Unlike the button, this asks again without first checking isPolicyRespected.
        PermissionTool.setDefaultPhoneManager(this, requireContext(), CHANGE_DEFAULT_DIALER_CODE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layout = inflater.inflate(R.layout.intro_button, container, false)
        val title = layout.findViewById<TextView>(R.id.title)!!
        title.text = getString(R.string.introPhoneManager)
        val description = layout.findViewById<TextView>(R.id.description)!!
        description.text = getString(R.string.introPhoneManagerContent)
        val button = layout.findViewById<Button>(R.id.button)!!
        button.text = getString(R.string.accept)
        button.setOnClickListener {
            if (!isPolicyRespected()) {
                LOG.i("PermissionTool.setDefaultPhoneManager")
                PermissionTool.setDefaultPhoneManager(this, requireContext(), CHANGE_DEFAULT_DIALER_CODE)
            } else {
                goToNextSlide()
            }
        }
        return layout
    }

    override fun isPolicyRespected(): Boolean {
        return PermissionTool.isDefaultPhoneManager(requireContext())
    }
}
