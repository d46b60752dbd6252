/*
 * Shows a bottom sheet of two buttons from the button_pair layout, keeping the binding made in
 * onCreateView for onViewCreated to wire. The first button dismisses through
 * DismissSheetClickListener, and the second gets a listener built from the sheet and the value 1.
 */
package com.welvono.fsci.view.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.datepicker.r_2
import com.welvono.fsci.R
import G7.ButtonPairBinding
import app.bottombar.DismissSheetClickListener

class DatePickerButtonSheet : BottomSheetDialogFragment()  {
    /**
     * Filled in onCreateView; onViewCreated asserts it with !!, so it depends on inflation having
     * run first.
     */
    var binding: ButtonPairBinding? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        h0()

        val view = inflater.inflate(R.layout.button_pair, container, false)
        binding =  ButtonPairBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = this.binding!!

        binding.firstButton.setOnClickListener(DismissSheetClickListener(DatePickerButtonSheet@ this))
        binding.secondButton.setOnClickListener(r_2(DatePickerButtonSheet@ this, 1))
    }

    companion object
}
