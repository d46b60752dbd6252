/*
 * Builds the text shown on call screens: button labels, call titles and special contact names,
 * each read from preferences with a string resource as the default. Templates are then filled in
 * with call data. Each placeholder is replaced only at its first occurrence, and replaceFirst
 * leaves the template unchanged when a value is null. Button labels read the default
 * SharedPreferences directly, while titles and contact names go through PreferenceService.
 */
package com.welvono.fsci.controller.service

import android.content.Context
import android.content.SharedPreferences
import android.text.format.DateFormat
import androidx.preference.PreferenceManager
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.welvono.fsci.R
import com.welvono.fsci.controller.service.preference.PreferenceService
import com.welvono.fsci.controller.tool.CommonTool
import com.welvono.fsci.model.callcontext.CallContext
import com.welvono.fsci.model.contact.getName
import java.util.Date
import java.util.Locale

object StringService {
    private fun getSP(context: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    const val ITEM_CONTACT_NAME = "%n"
    const val ITEM_PHONE = "%p"
    const val ITEM_DATE = "%d"

    /**
     * Fills a user template from the call. For "%n called at %d", the name replaces %n and the
     * current date and time replace %d. Both %s and %n receive the name, %s first, so a template
     * can use either one.
     */
    private fun fillData(context: Context, src: String, callContext: CallContext): String {
        val name = callContext.contact.getName(context)
        // If reading the call's number throws, a sample number from CommonTool is used instead, so
        // a template preview can still be built.
        val number = try {
            callContext.number
        } catch (e: Exception) {
            CommonTool.getSampleNumber()
        }

        var res = replaceFirst(src, "%s", name)
        res = replaceFirst(res, ITEM_CONTACT_NAME, name)

        try {
            val phoneUtil = PhoneNumberUtil.getInstance()
            // The device locale's country is the default region, so numbers without a country
            // prefix are read as local ones.
            val NumberProto = phoneUtil.parse(number, Locale.getDefault().country)
            val intlNumber = phoneUtil.format(NumberProto, PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
            res = replaceFirst(res, ITEM_PHONE, intlNumber)
        } catch (e: Exception) {
            // If parsing or formatting fails, the unformatted number is inserted instead.
            res = replaceFirst(res, ITEM_PHONE, number)
        }

        val date = Date()
        // Joins date and time with ", ", each in the device's own date and time format.
        val dateString = DateFormat.getDateFormat(context).format(date) +
                ", " + DateFormat.getTimeFormat(context).format(date)
        return replaceFirst(res, ITEM_DATE, dateString)
    }

    /**
     * Kotlin's String.replaceFirst with a String argument matches literally, so "%" needs no
     * escaping. A null value skips the replacement and leaves the placeholder in place.
     */
    private fun replaceFirst(res: String, key: String, value: String?): String {
        if (value != null)
            return res.replaceFirst(key, value)
        return res
    }

    //=========================
    // Button : Answer
    //=========================
    private const val STRING_ANSWER_BUTTON = "pStringAnswerButton"
    /**
     * The return type is nullable because SharedPreferences.getString is declared nullable, even
     * when a default is given.
     */
    fun getAnswerButton(context: Context): String? {
        return getSP(context).getString(STRING_ANSWER_BUTTON, context.getString(R.string.answerCall))
    }

    //=========================
    // Button : Cancel
    //=========================
    private const val STRING_CANCEL_BUTTON = "pStringCancelButton"

    fun getCancelButton(context: Context): String? {
        return getSP(context).getString(STRING_CANCEL_BUTTON, context.getString(R.string.endCall))
    }

    //=========================
    // Button : Ignore
    //=========================
    private const val STRING_IGNORE_BUTTON = "pStringIgnoreButton"

    fun getIgnoreButton(context: Context): String? {
        return getSP(context).getString(STRING_IGNORE_BUTTON, context.getString(R.string.ignore))
    }

    //=========================
    // Button : Callback
    //=========================
    private const val STRING_CALLBACK_BUTTON = "pStringCallbackButton"

    fun getCallbackButton(context: Context): String? {
        return getSP(context).getString(STRING_CALLBACK_BUTTON, context.getString(R.string.callBack))
    }


    //=========================
    // Missed Call
    //=========================

    const val STRING_MISSED_CALL = "stringMissedCall"
    fun getMissedCallTitle(context: Context): String {
        return PreferenceService.getString(context, STRING_MISSED_CALL, context.getString(R.string.missedCall))
    }

    fun fillMissedCallTitle(context: Context, callContext: CallContext): String {
        // Only a %s in the stored or default title is replaced. A title without one is returned
        // unchanged.
        return replaceFirst(getMissedCallTitle(context), "%s", callContext.contact.getName(context))
    }

    //=========================
    // Incoming Call
    //=========================
    const val STRING_INCOMING_CALL = "stringIncomingCall"
    fun getIncomingCallTitle(context: Context): String {
        // The default "%s" makes the title just the contact name until the user sets a template.
        return PreferenceService.getString(context, STRING_INCOMING_CALL, "%s")
    }

    fun fillIncomingCallTitle(context: Context, callContext: CallContext): String {
        return replaceFirst(getIncomingCallTitle(context), "%s", callContext.contact.getName(context))
    }

    //=========================
    // Outgoing Call
    //=========================
    const val STRING_OUTGOING_CALL = "stringOutgoingCall"
    fun getOutgoingCallTitle(context: Context): String {
        return PreferenceService.getString(context, STRING_OUTGOING_CALL, "%s")
    }

    fun fillOutgoingCallTitle(context: Context, callContext: CallContext): String {
        return replaceFirst(getOutgoingCallTitle(context), "%s", callContext.contact.getName(context))
    }

    fun getUnknownContactName(context: Context) =
        PreferenceService.getString(context, "stringUnknownContact", context.getString(R.string.unknown))

    fun getHiddenNumberContactName(context: Context) =
        PreferenceService.getString(context, "stringHiddenNumber", context.getString(R.string.hiddenNumberContact))

    fun getVoicemailContactName(context: Context) =
        PreferenceService.getString(context, "stringVoicemail", context.getString(R.string.voiceMailContact))


}
