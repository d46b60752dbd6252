/*
 * Maps dial keys to contacts by storing a contact id in the preference "pSpeedDial<n>" for keys 1
 * to 12. An id of 0 means the key is unassigned. Key 1 falls back to -3, which resolves to the
 * voicemail contact. A second set of helpers turns key numbers into the labels shown for picking a
 * key, with position 0 meaning no speed dial.
 */
package com.welvono.fsci.controller.service

import android.content.Context
import com.welvono.fsci.R
import com.welvono.fsci.controller.service.preference.PreferenceService
import com.welvono.fsci.model.contact.ContactEntity
import com.welvono.fsci.model.contact.VoicemailContact

object SpeedDialService {
    fun getPreferenceKey(id: Int) : String{
        return "pSpeedDial$id"
    }

    /**
     * Clears every other key holding this contact first, so a contact keeps at most one key.
     */
    fun assignContactToKey(context: Context, contactId: Long, id: Int){
        //Remove previous key if already assigned
        (1..12).forEach {
            if (getContactIdForKey(context, it) == contactId)
                PreferenceService.remove(context, getPreferenceKey(it))
        }

        PreferenceService.setLong(context, getPreferenceKey(id), contactId)

    }

    /**
     * Returns the lowest key holding the contact, or 0 when none does.
     */
    fun getSpeedDialKeyForContact(context: Context, contactId: Long) : Int{
        (1..12).forEach {
            if(getContactIdForKey(context, it) == contactId)
                return it
        }
        //Contact not assigned
        return 0
    }

    fun getContactForSpeedDialKey(context: Context, keyId: Int): ContactEntity?{
        val contactId = getContactIdForKey(context, keyId)

        return when (contactId){
            0L -> null //Key not assigned
            -3L -> VoicemailContact(context)
            else -> ContactBDDService.getContactById(context, contactId)
        }
    }

    private fun getContactIdForKey(context: Context, id: Int): Long{
        val defaultObject = when(id){
            1    -> -3L //Voicemail
            else -> 0L  //Not assigned
        }

        return PreferenceService.getLong(context, getPreferenceKey(id), defaultObject)
    }

    fun getChoices(context: Context): List<String>{
        val keys  = mutableListOf<String>()
        (0..11).forEach {
            keys.add(getItem(context, it))
        }
        return keys
    }

    /**
     * Positions 1 to 9 show their digit, 10 shows "#", 11 shows "*", and any other value,
     * including 0, shows the no-speed-dial label.
     */
    fun getItem(context: Context, position : Int): String{
        return when (position){
            in 1..9 -> context.getString(R.string.assignToSpeedDial, position.toString())
            10      -> context.getString(R.string.assignToSpeedDial, "#")
            11      -> context.getString(R.string.assignToSpeedDial, "*")
            else           -> context.getString(R.string.noSpeedDial)
        }
    }

    /**
     * An unassigned contact gets key 0, so the no-speed-dial label is returned.
     */
    fun getTextSelection(context: Context, contactId: Long): String{
        val speedDialKey = getSpeedDialKeyForContact(context, contactId)

        return getItem(context, speedDialKey)
    }
}
