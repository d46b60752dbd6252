/*
 * Fills the phone card of a contact detail screen with one inflated row per phone number, showing
 * the number and its label. Tapping the row or its call icon starts a call through SIM selection
 * for that number's uri. Each row shows an SMS button only when the number reports it can receive
 * texts.
 */
package com.welvono.fsci.view.main2.contact.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.welvono.fsci.R
import com.welvono.fsci.model.PhoneNumberWithLabel
import com.welvono.fsci.model.contact.ContactEntity
import com.welvono.fsci.view.main.contact.detail.ToolbarMenuPartial
import com.welvono.fsci.view.theming.ThemeAppCompatTextView
import com.welvono.fsci.view.theming.ThemeSettingsImageView

class ItemContactDetailPhones {
    fun setupPhones(context: Context, contact: ContactEntity, vh: ContactDetailAdapter.PhonesViewHolder) {
        // The card is cleared first so that binding the same holder again rebuilds the list
        // instead of appending duplicate rows.
        vh.cardViewNumbers.removeAllViews()
        contact.getPhoneNumbers(context).forEach { phoneNumber: PhoneNumberWithLabel ->
            val view = LayoutInflater.from(context).inflate(R.layout.item_detail_phone, vh.cardViewNumbers, false) as ConstraintLayout
            val textViewPhoneNumber = view.findViewById<ThemeAppCompatTextView>(R.id.textViewPhoneNumber)
            textViewPhoneNumber.text = phoneNumber.phoneNumber
            val textViewPhoneLabel = view.findViewById<ThemeAppCompatTextView>(R.id.textViewPhoneLabel)
            textViewPhoneLabel.text = phoneNumber.label
            vh.cardViewNumbers.addView(view)

            // The whole row and the call icon share the same handler, so both start the same SIM
            // selection flow with this number's uri and the contact.
            view.findViewById<ConstraintLayout>(R.id.constraintLayout).setOnClickListener { ToolbarMenuPartial.selectSimCardForCalling(context,phoneNumber.uri,contact) }
            view.findViewById<ThemeSettingsImageView>(R.id.imageButtonCall).setOnClickListener { ToolbarMenuPartial.selectSimCardForCalling(context,phoneNumber.uri,contact) }
            // Visibility is set in both branches, so each row states explicitly whether its SMS
            // button is shown.
            if (phoneNumber.canSMS) {
                view.findViewById<ThemeSettingsImageView>(R.id.imageButtonSMS2).visibility = View.VISIBLE
                view.findViewById<ThemeSettingsImageView>(R.id.imageButtonSMS2).setOnClickListener { ToolbarMenuPartial.sendTextToPhoneNumber(context, phoneNumber.phoneNumber) }
                view.findViewById<ThemeSettingsImageView>(R.id.imageButtonSMS2).setOnClickListener { ToolbarMenuPartial.sendTextToPhoneNumber(context, phoneNumber.phoneNumber) }
            } else view.findViewById<ThemeSettingsImageView>(R.id.imageButtonSMS2).visibility = View.GONE

        }
    }
}
