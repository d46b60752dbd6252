/*
 * Shows a two-button bottom sheet from layout_two_buttons. The first button goes to
 * BottomSheetDismissClick, and the second goes to PermissionClick with the value 0, both given the
 * sheet. onCreateView must inflate and store the binding before onViewCreated wires the buttons.
 */
package com.welvono.fsci.view.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.welvono.fsci.R
import G7.LayoutTwoButtonsBinding
import app.bottombar.BottomSheetDismissClick
import app.bottombar.PermissionClick

class TwoButtonSheet : BottomSheetDialogFragment()  {

    /**
     * Null until onCreateView runs; onViewCreated's !! throws if it is still unset.
     */
    var binding: LayoutTwoButtonsBinding? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        requireContext()
        val view = inflater.inflate(R.layout.layout_two_buttons, container, false)
        binding = LayoutTwoButtonsBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = this.binding!!
        binding.firstButton.setOnClickListener(BottomSheetDismissClick(TwoButtonSheet@this))
        binding.secondButton.setOnClickListener(PermissionClick(0, TwoButtonSheet@this))
    }

    companion object
}
