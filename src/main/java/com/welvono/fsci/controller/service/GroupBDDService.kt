/*
 * Reads contact groups from the Android contacts provider and converts them to Group objects.
 * getGroupList lists every group, getGroupsIdFromContactId finds the groups one contact belongs
 * to, and getGroupById resolves a single id. Some negative ids stand for built-in contact
 * categories and are answered without a query. Each cursor is closed by use once it has been read.
 */
package com.welvono.fsci.controller.service

import android.content.Context
import android.provider.ContactsContract

import com.welvono.fsci.model.contact.Group
import com.welvono.fsci.model.contact.HiddenNumberContact
import com.welvono.fsci.model.contact.PicturelessContact
import com.welvono.fsci.model.contact.UnknownContact
import com.welvono.fsci.model.contact.VoicemailContact
import com.welvono.libcommon.controller.tool.LOG

object GroupBDDService {

    fun getGroupList(context: Context) :ArrayList<Group> {
        val groupList = ArrayList<Group>()
        val uri = ContactsContract.Groups.CONTENT_URI

        // A null cursor, such as when the provider gives nothing back, leaves the list empty
        // instead of failing.
        context.contentResolver.query(uri, null, null, null, null).use { cursor ->
            if (cursor != null) {
                val nameIndex = cursor.getColumnIndex(ContactsContract.Groups.TITLE)
                val idIndex = cursor.getColumnIndex(ContactsContract.Groups._ID)

                while (cursor.moveToNext()) {
                    val name = cursor.getString(nameIndex)
                    val id = cursor.getLong(idIndex)

                    // Rows without a title are skipped, so the list can be shorter than the
                    // provider's row count.
                    if (name != null) {
                        groupList.add(Group(name, id))
                    }
                }
            }
        }
        return groupList
    }

    fun getGroupsIdFromContactId(context: Context, contactId:Long) : ArrayList<Group> {
        val groupList = ArrayList<Group>()
        try {
            // Selects only group-membership data rows of this contact; for that MIME type DATA1
            // holds the group's row id.
            val where = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?"
            val selectionArguments = arrayOf(contactId.toString(),
                    ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE)
            val projection = arrayOf(
                    ContactsContract.Data.DATA1)

            context.contentResolver.query(ContactsContract.Data.CONTENT_URI, projection, where, selectionArguments, null).use { idgroupCursor ->
                if (idgroupCursor != null) {
                    while (idgroupCursor.moveToNext()) {
                        try {
                            val type = idgroupCursor.getInt(idgroupCursor.getColumnIndex(ContactsContract.Data.DATA1))
                            LOG.i("Type :$type")
                            // Only the id is known here, so the name is left empty; use
                            // getGroupById to get the title.
                            groupList.add(Group("", type.toLong()))
                        } catch (e: Exception) {}//dans certain cas il arrive qu'une erreur soit renvoyée
                    }
                }
            }
        } catch (e: Exception) {
            // Any query failure returns the groups collected so far, which may be empty.
            return groupList
        }
        return groupList
    }

    fun getGroupById(context: Context, id: Long) : Group? {
        // Negative ids bypass the provider: -2, -1, -3 and -5 map to the pictureless, unknown,
        // voicemail and hidden-number contact kinds, each returned as a Group.
        if (id == -2L) return PicturelessContact(context)
        if (id == -1L) return UnknownContact(context)
        if (id == -3L) return VoicemailContact(context)
        if (id == -5L) return HiddenNumberContact(context)
        val selection = ContactsContract.Groups._ID + " = ?"
        val selectionArgs = arrayOf(id.toString())
        context.contentResolver.query(ContactsContract.Groups.CONTENT_URI, null, selection, selectionArgs, null).use { cursor ->
            if (cursor != null) {
                val nameIndex = cursor.getColumnIndex(ContactsContract.Groups.TITLE)
                val idIndex = cursor.getColumnIndex(ContactsContract.Groups._ID)
                // Only the first matching row is used; with no match, or a null cursor, the method
                // returns null.
                if (cursor.moveToNext()) {
                    return Group(cursor.getString(nameIndex), cursor.getLong(idIndex))
                }
            }
        }
        return null
    }
}
