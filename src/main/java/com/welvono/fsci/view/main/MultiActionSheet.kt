/*
 * Shows a bottom sheet from the six_buttons layout and wires all six buttons to listeners that
 * each receive the sheet. Those listeners cover the rating and feedback panels, two store openers,
 * a feedback sender and an in-app review request. Before wiring, onViewCreated hides the middle
 * and bottom containers and shows only the top one, so only buttons inside the top container can
 * be seen. The binding comes from onCreateView, which must run first.
 */
package com.welvono.fsci.view.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.welvono.fsci.R
import G7.SixButtonsBinding
import app.bottombar.OpenStoreAltClickListener
import app.bottombar.OpenStoreClickListener
import app.bottombar.RequestInAppReviewClickListener
import app.bottombar.SendFeedbackClickListener
import app.bottombar.ShowFeedbackPanelClickListener
import app.bottombar.ShowRatingPanelClickListener

class MultiActionSheet : BottomSheetDialogFragment()  {

    @JvmField
    var binding: SixButtonsBinding? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        requireContext()

        val view = inflater.inflate(R.layout.six_buttons, container, false)
        binding = SixButtonsBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = this.binding!!

        // GONE, unlike INVISIBLE, also removes these containers from layout, so the sheet takes
        // only the top container's height.
        binding.middleContainer.visibility =  View.GONE
        binding.bottomContainer.visibility =  View.GONE
        binding.topContainer.visibility =  View.VISIBLE

        // The button fields are not wired in name order: third and fifth open the two store
        // variants, and fourth asks for an in-app review.
        binding.first.setOnClickListener(ShowRatingPanelClickListener(MultiActionSheet@ this))
        binding.second.setOnClickListener(ShowFeedbackPanelClickListener(MultiActionSheet@ this))
        binding.fifth.setOnClickListener(OpenStoreClickListener(MultiActionSheet@ this))
        binding.third.setOnClickListener(OpenStoreAltClickListener(MultiActionSheet@ this))
        binding.sixth.setOnClickListener(SendFeedbackClickListener(MultiActionSheet@ this))
        binding.fourth.setOnClickListener(RequestInAppReviewClickListener(MultiActionSheet@ this))
    }

    companion object
}
