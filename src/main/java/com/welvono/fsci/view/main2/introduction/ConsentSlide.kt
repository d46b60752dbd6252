/*
 * Lets the user toggle two stored consent flags, pAnalyticsAuthorized and pCrashlyticsAuthorized,
 * each bound to one switch and defaulting to false. A help icon beside each switch opens an
 * external page. Every toggle is written to PreferenceService immediately, and the slide never
 * blocks progress.
 */
package com.welvono.fsci.view.main2.introduction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.welvono.fsci.R
import com.welvono.fsci.controller.service.preference.PreferenceService
import com.welvono.fsci.controller.tool.FSCITool
import com.welvono.fsci.view.theming.ThemeSwitchCompat

class ConsentSlide : IntroductionSlide() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.intro_consent, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The switch is set from the stored value before its listener is attached, so restoring
        // the initial state does not write the preference back.
        requireView().findViewById<ThemeSwitchCompat>(R.id.switch1).apply {
            isChecked = PreferenceService.getBoolean(requireContext(), "pAnalyticsAuthorized", false)
        }
        requireView().findViewById<ThemeSwitchCompat>(R.id.switch1).setOnCheckedChangeListener { _, b ->
            PreferenceService.setBoolean(requireContext(), "pAnalyticsAuthorized", b)
        }
        requireView().findViewById<AppCompatImageView>(R.id.helpImageView).setOnClickListener {
            FSCITool.viewUrl(requireContext(), "https://firebase.google.com/support/privacy/")
        }

        requireView().findViewById<ThemeSwitchCompat>(R.id.switch2).apply {
            isChecked = PreferenceService.getBoolean(requireContext(), "pCrashlyticsAuthorized", false)
        }
        requireView().findViewById<ThemeSwitchCompat>(R.id.switch2).setOnCheckedChangeListener { _, b ->
            PreferenceService.setBoolean(requireContext(), "pCrashlyticsAuthorized", b)
        }
        requireView().findViewById<AppCompatImageView>(R.id.helpImageView2).setOnClickListener {
            FSCITool.viewUrl(requireContext(), "https://firebase.google.com/terms/crashlytics/")
        }
    }

    /**
     * Both choices are optional, so off is as valid as on, and the introduction may always move
     * past this slide.
     */
    override fun isPolicyRespected(): Boolean {
        return true
    }
}
