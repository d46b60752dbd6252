package com.welvono.fsci.view.main.contact.detail

import android.Manifest.permission.READ_PHONE_STATE
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.telecom.TelecomManager
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.checkbox.checkBoxPrompt
import com.afollestad.materialdialogs.checkbox.isCheckPromptChecked
import com.afollestad.materialdialogs.list.listItems
import com.welvono.fsci.R
import com.welvono.fsci.controller.service.ContactBDDService
import com.welvono.fsci.controller.service.ContactPreferenceService
import com.welvono.fsci.controller.tool.PermissionTool
import com.welvono.fsci.controller.tool.TelephonyTool
import com.welvono.fsci.model.PhoneNumberWithLabel
import com.welvono.fsci.model.contact.ContactEntity
import com.welvono.fsci.view.theming.showWithTheme

/**
 * The lint suppression covers the telephony and subscription calls below; in this object the
 * READ_PHONE_STATE check happens only in selectSimCardForCalling, which falls back to a plain call
 * when the permission is missing.
 */
@SuppressLint("MissingPermission")
object ToolbarMenuPartial {
    /**
     * Gets the edit intent from ContactBDDService and launches it. Any exception from
     * startActivity, such as when no installed app handles the intent, becomes a long toast
     * instead of a crash.
     */
    fun editContact(context: Context, contact: ContactEntity) {
        val intent = ContactBDDService.getEditIntent(contact)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(
                context,
                context.getString(R.string.errNoAppForAction),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Branches on how many numbers the contact has. With none, an error toast is shown. With
     * exactly one, the number chooser is skipped and that number's uri goes straight to SIM
     * selection. With more, a chooser opens, and the picked number enters the same SIM step.
     */
    fun pickNumberToCall(context: Context, contact: ContactEntity) {
        val phoneNumbers = contact.getPhoneNumbers(context)
        when(phoneNumbers.size) {
            0 -> showError(context)
            1 -> selectSimCardForCalling(context, phoneNumbers[0].uri, contact)
            else -> selectPhoneNumberForCalling(context, phoneNumbers, contact)
        }
    }

    /**
     * The contact is optional. Without one, a stored per-contact SIM choice is neither read nor
     * offered for saving. The checks run in this order: first permission, then the number of
     * call-capable accounts, then a saved SIM, and finally the dialog.
     */
    fun selectSimCardForCalling(context: Context, uri: String, contact: ContactEntity? = null) {
        if (PermissionTool.hasPermission(context, READ_PHONE_STATE)) {
            val telecomManager =
                context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
            val accountHandles = telecomManager.callCapablePhoneAccounts
            val subscriptionManager =
                context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
            @SuppressLint("MissingPermission") val subscriptionInfos = subscriptionManager.activeSubscriptionInfoList
            // The account count only decides whether a choice is needed. The dialog itself lists
            // the active subscriptions, which come from a separate query.
            if (accountHandles.size > 1) {
                if (contact != null) {
                    // The fallback value is "". Getting it back means no SIM has been saved for
                    // this contact, so the user is asked instead.
                    val simCardIdForContact =
                        ContactPreferenceService.getString(
                            context,
                            contact,
                            "pContactSimCardId",
                            ""
                        )
                    if (simCardIdForContact != "") {
                        for (subscriptionInfo in subscriptionInfos) {
                            // The saved value was written from TelephonyTool.getSimCardId in
                            // askForSimCard, so both sides of this comparison come from the same
                            // function.
                            if (TelephonyTool.getSimCardId(subscriptionInfo) == simCardIdForContact) {
                                TelephonyTool.callNumber(context, uri, subscriptionInfo)
                                // Returning here skips the fallback dialog below once a saved SIM
                                // matches an active subscription.
                                return
                            }
                        }
                        /* Fallback to ask the user if sim card ID for contact was not found */
                        askForSimCard(subscriptionInfos, context, uri, contact)
                    } else {
                        askForSimCard(subscriptionInfos, context, uri, contact)
                    }
                } else {
                    askForSimCard(subscriptionInfos, context, uri, contact)
                }
            } else {
                // With one call-capable account or none, there is nothing to choose, so the number
                // is called without a subscription argument.
                TelephonyTool.callNumber(context, uri)
            }
        } else {
            /* Call number on default sim card if we have no permission to list sim cards */
            TelephonyTool.callNumber(context, uri)
        }
    }

    private fun askForSimCard(
        subscriptionInfos: List<SubscriptionInfo>,
        context: Context,
        uri: String,
        contact: ContactEntity? = null
    ) {
        // Carrier names are added in the same order as subscriptionInfos. This keeps the index
        // from the list callback pointing at the matching subscription.
        val carriers: MutableList<String> = ArrayList()
        for (info in subscriptionInfos) {
            carriers.add(info.carrierName.toString())
        }
        val dialog = MaterialDialog(context).apply {
            title(R.string.actionCall)
            icon(R.drawable.ic_action_simcards_small)
            if (contact != null) {
                // The checkbox callback is empty because its state is read with
                // isCheckPromptChecked when an item is picked.
                checkBoxPrompt(R.string.simCardSaveForThisContact) { }
            }
            // The same index picks both the ID that gets saved and the subscription that gets
            // called. Saving happens first, so the next call to this contact skips the dialog if
            // that SIM is still active.
            listItems(items = carriers) { dialog, index, _ ->
                if (contact != null && dialog.isCheckPromptChecked()) {
                    val simCardId =
                        TelephonyTool.getSimCardId(subscriptionInfos[index])
                    ContactPreferenceService.setString(
                        context,
                        contact,
                        "pContactSimCardId",
                        simCardId
                    )
                }
                TelephonyTool.callNumber(context, uri, subscriptionInfos[index])
            }
        }
        showWithTheme(dialog)
    }

    private fun selectPhoneNumberForCalling(
        context: Context,
        phoneNumbers: ArrayList<PhoneNumberWithLabel>,
        contact: ContactEntity
    ) {
        // The options follow the order of phoneNumbers, so the tapped index maps back to the entry
        // whose uri is dialed.
        val options = arrayListOf<String>()
        for (phoneNumber in phoneNumbers) {
            options.add(phoneNumber.phoneNumber)
        }
        showWithTheme(MaterialDialog(context)) {
            title(R.string.actionCall)
            icon(R.drawable.ic_action_call_small)
            listItems(items = options) { _, index, _ ->
                val element = phoneNumbers[index]
                // The contact is passed along so that its saved SIM preference, or the save
                // checkbox, still applies after a number is chosen.
                selectSimCardForCalling(context, element.uri, contact)
            }
        }
    }

    /**
     * Follows the same branching as calling, but passes the plain phoneNumber text instead of a
     * uri, and no SIM is chosen.
     */
    fun pickNumberToSendTextMessage(context: Context, contact: ContactEntity) {
        val phoneNumbers = contact.getPhoneNumbers(context)

        when(phoneNumbers.size) {
            0 -> showError(context)
            1 -> sendTextToPhoneNumber(context, phoneNumbers[0].phoneNumber)
            else -> selectPhoneNumberForSendingTextMessage(context, phoneNumbers)
        }
    }

    /**
     * Shared by the empty-number case and failed SMS launches. Both show the no-app-for-action
     * message.
     */
    private fun showError(context: Context) {
        Toast.makeText(
            context,
            context.getString(R.string.errNoAppForAction),
            Toast.LENGTH_LONG
        ).show()
    }

    private fun selectPhoneNumberForSendingTextMessage(
        context: Context,
        phoneNumbers: ArrayList<PhoneNumberWithLabel>
    ) {
        val options = arrayListOf<String>()
        for (phoneNumber in phoneNumbers) {
            options.add(phoneNumber.phoneNumber)
        }
        showWithTheme(MaterialDialog(context)) {
            title(R.string.actionText)
            icon(R.drawable.ic_action_sms_small)
            listItems(items = options) { _, index, _ ->
                val element = phoneNumbers[index]
                sendTextToPhoneNumber(context, element.phoneNumber)
            }
        }
    }

    fun sendTextToPhoneNumber(context: Context, phoneNumber: String) {
        try {
            // Uri.fromParts puts the number into the scheme-specific part of an sms: URI. With
            // ACTION_VIEW, that hands the number to whichever app handles sms links.
            val sendIntent = Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", phoneNumber, null))
            ContextCompat.startActivity(context, sendIntent, null)
        } catch (e: Exception) {
            // Any failure to start the activity, such as no matching app, ends in the same toast.
            showError(context)
        }
    }
}
