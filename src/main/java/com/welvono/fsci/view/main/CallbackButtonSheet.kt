/*
 * Shows a bottom sheet with two buttons from the button_duo layout. onCreateView inflates the
 * layout and keeps the binding, and onViewCreated, which runs after it, gives each button a
 * listener that receives the sheet itself. The onAction lambda runs the callback passed to the
 * constructor when there is one, and otherwise builds an ActivityCallback around the hosting
 * activity.
 */
package com.welvono.fsci.view.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.welvono.fsci.R
import G7.ButtonDuoBinding
import app.bottombar.ActivityCallback
import app.bottombar.FragmentActionClickListener
import app.bottombar.FragmentClickListener

/**
 * The callback passed in is stored as onAction for the click listeners to invoke; a sheet that the
 * system recreates has none and reports to its activity.
 */
class CallbackButtonSheet(onAction: ActivityCallback? = null) : BottomSheetDialogFragment()  {

    /**
     * Set in onCreateView; onViewCreated reads it with !!, so it must not run before inflation.
     */
    var binding: ButtonDuoBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        requireContext()
        val view = inflater.inflate(R.layout.button_duo, container, false)
        binding = ButtonDuoBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = this.binding!!
        binding.first.setOnClickListener(FragmentClickListener(0, CallbackButtonSheet@ this))
        binding.second.setOnClickListener(FragmentActionClickListener(0, CallbackButtonSheet@ this))
    }

    @JvmField
    val dismissible = true

    @JvmField
    val onAction: () -> Unit = { (onAction ?: ActivityCallback(requireActivity() as MainActivity)).invoke() }

    companion object
}
