/*
 * Converts phone numbers between URI and string forms with libphonenumber, maps a SIM subscription
 * to its Telecom phone account and back, and places calls. The two mapping methods share one rule:
 * a SIM-capable account matches a subscription when the account id and the SIM card id are equal
 * after every character other than digits and spaces is removed. callNumber relies on
 * subscriptionIdToPhoneAccountHandle to choose the SIM, and both call paths store the dialed URI
 * string under the preference key pLastCallUri once the call request returns without an exception.
 */
package com.welvono.fsci.controller.tool

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.welvono.fsci.controller.service.preference.PreferenceService
import com.welvono.libcommon.controller.tool.LOG
import java.util.Locale

object TelephonyTool {

    /**
     * Takes the text between the first and second colon, decodes it and parses it against the
     * default locale's country, so a number without a leading plus is read as local; on success it
     * returns E.164 form, e.g. "tel:0612345678" under a French locale gives "+33612345678", and on
     * any parse error the decoded text is returned unchanged.
     */
    fun getNationalNumberFromUri(uri: Uri) : String {
        val split = uri.toString().split(":")
        var sNumber =  Uri.decode(split[1])

        try {
            val phoneUtil = PhoneNumberUtil.getInstance()
            val phoneNumber = phoneUtil.parse(sNumber, Locale.getDefault().country)
            sNumber = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164)
        } catch (e: Exception) {}
        return sNumber
    }

    /**
     * Returns the text after the scheme without decoding it, or an empty string when no colon is
     * present and the index is out of range.
     */
    fun getNumberFromUri(uri: Uri) : String {
        return try {
            val split = uri.toString().split(":")
            split[1]
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Uses the same locale-based parse but formats in NATIONAL style, e.g. "+33612345678" under a
     * French locale becomes "06 12 34 56 78"; unparsable input is returned as given.
     */
    fun getNationalNumberFromString(sNumber: String): String {
        var vsNumber = sNumber
        try {
            val phoneUtil = PhoneNumberUtil.getInstance()
            val phoneNumber = phoneUtil.parse(sNumber, Locale.getDefault().country)
            vsNumber = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)

        } catch (e: Exception) {}
        return vsNumber
    }

    /**
     * From Android Q the numeric cardId is used, and earlier releases use the ICCID string;
     * callers strip both down to digits before comparing them with a phone account id.
     */
    fun getSimCardId(subInfo: SubscriptionInfo): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            subInfo.cardId.toString()
        } else {
            subInfo.iccId
        }
    }

    fun subscriptionIdToPhoneAccountHandle(context: Context, icId: SubscriptionInfo): PhoneAccountHandle? {
        val telecomManager = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
        // Returns the first call-capable account that is a SIM subscription and whose id matches,
        // or null when none does.
        for (phoneAccountHandle in telecomManager.callCapablePhoneAccounts.listIterator()) {
            val phoneAccount = telecomManager.getPhoneAccount(phoneAccountHandle)
            // Match the SIM account whose id digits equal the SIM card id digits
            val accountId = phoneAccountHandle.id!!.replace("[^0-9 ]".toRegex(), "")
            // Characters other than digits and spaces are dropped from both sides, e.g. an account
            // id "8933a01" becomes "893301", so ids that differ only in letters or punctuation
            // still compare equal.
            val cardId = getSimCardId(icId).replace("[^0-9 ]".toRegex(), "")
            if (phoneAccount
                .hasCapabilities(PhoneAccount.CAPABILITY_SIM_SUBSCRIPTION)
                && accountId == cardId
            ) {
                return phoneAccountHandle
            }
        }
        return null
    }

    /**
     * @param urlString Uri string of the number to call
     */
    fun callNumber(context: Context, urlString: String, subscriptionInfo: SubscriptionInfo? = null) {
        // Without a subscription the system picks the account: '#' is percent-encoded so Uri.parse
        // keeps it in the number instead of reading it as a fragment marker, and NEW_TASK is set
        // because the context may not be an Activity; any failure is dropped and nothing is
        // stored.
        if (subscriptionInfo == null) {
            try {
                val replace = urlString.replace("#", Uri.encode("#"))
                val i = Intent(Intent.ACTION_CALL, Uri.parse(replace)).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(i)

                // Stores the URI string exactly as passed in, before '#' is encoded.
                PreferenceService.setString(context, "pLastCallUri", urlString)
            } catch (e: Exception) {}
        } else {
            val telecomManager = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager

            val bundle = Bundle()

            try {
                val phoneIntent = Intent(Intent.ACTION_CALL, Uri.parse(urlString)).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                // Throws when no SIM account matches; the catch below logs it, and in that case no
                // call is placed or recorded.
                val phoneAccountHandle = subscriptionIdToPhoneAccountHandle(context, subscriptionInfo)!!
                // This extra tells placeCall which SIM account to dial from.
                bundle.putParcelable("android.telecom.extra.PHONE_ACCOUNT_HANDLE", phoneAccountHandle)
                telecomManager.placeCall(Uri.parse(urlString.replace("#", Uri.encode("#"))), bundle)
                PreferenceService.setString(context, "pLastCallUri", urlString)
            } catch (e: Exception) {
                LOG.e("FSCI", e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Walks the active subscriptions and returns the first one whose card id matches the handle's
     * id under the same digit rule; returns null when the list is missing or empty, when nothing
     * matches, or when any call throws.
     */
    fun accountHandleToSubscriptionInfo(context: Context, phoneAccountHandle: PhoneAccountHandle): SubscriptionInfo? {
        try {
            val telecomManager =
                context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
            val subscriptionManager =
                context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
            for (subInfo in subscriptionManager.activeSubscriptionInfoList.orEmpty()) {
                val phoneAccount = telecomManager.getPhoneAccount(phoneAccountHandle)

                val accountId = phoneAccountHandle.id!!.replace("[^0-9 ]".toRegex(), "")
                val cardId = getSimCardId(subInfo).replace("[^0-9 ]".toRegex(), "")
                if (phoneAccount.hasCapabilities(PhoneAccount.CAPABILITY_SIM_SUBSCRIPTION)
                    && accountId == cardId
                ) {
                    return subInfo
                }
            }
            return null
        } catch (e: Exception) {
            return null
        }
    }
}
