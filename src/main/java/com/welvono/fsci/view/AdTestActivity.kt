/*
 * Inflates the ad test layout and checks that seven buttons exist before showing it. A missing
 * button fails fast with a NullPointerException that names its ID. The buttons are only looked up,
 * never kept or given listeners, so the activity itself adds no click handling.
 */
package com.welvono.fsci.view

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBindings

import com.welvono.fsci.R

class AdTestActivity : AppCompatActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated without a parent, so no container layout params apply, and the
        // root is cast to LinearLayout later.
        val rootView = layoutInflater.inflate(R.layout.activity_ad_test, null, false)
        // The checks run in this order and throw on the first missing button, so the message names
        // only one ID even when several are absent.
        if (ViewBindings.findChildViewById<Button>(rootView, R.id.button_1) == null) {
            throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.button_1)}")
        }
        if (ViewBindings.findChildViewById<Button>(rootView, R.id.button_4A) == null) {
            throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.button_4A)}")
        }
        if (ViewBindings.findChildViewById<Button>(rootView, R.id.button_4B) == null) {
            throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.button_4B)}")
        }
        if (ViewBindings.findChildViewById<Button>(rootView, R.id.button_EUCO) == null) {
            throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.button_EUCO)}")
        }
        if (ViewBindings.findChildViewById<Button>(rootView, R.id.button_EURO_UNI) == null) {
            throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.button_EURO_UNI)}")
        }
        if (ViewBindings.findChildViewById<Button>(rootView, R.id.button_EUROCUP_10) == null) {
            throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.button_EUROCUP_10)}")
        }
        if (ViewBindings.findChildViewById<Button>(rootView, R.id.button_EUROCUP_7) == null) {
            throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.button_EUROCUP_7)}")
        }
        // This runs only after all seven checks pass, and the cast throws ClassCastException if
        // the layout root is not a LinearLayout.
        setContentView(rootView as LinearLayout)
    }
}
