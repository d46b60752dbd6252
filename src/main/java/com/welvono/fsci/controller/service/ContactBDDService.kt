/*
 * Resolves contacts from the Android contacts provider by phone number or id, reads their numbers,
 * favorite flag and photos, and writes photos and the starred flag back. Lookups by id go through
 * a phone-contact map from getContactsWithPhone, which is kept in memory for ten minutes and in a
 * three-lines-per-contact file in the cache directory. compileContacts rebuilds that map from the
 * provider and can rewrite the file, sometimes on a background thread guarded by atomicRefreshing.
 * clearCacheForContactsAndGroups drops both cache levels and the thumbnail caches. Photo reads try
 * the reflective openContactPhotoInputStream first, then the photo blob, then the two-argument
 * API.
 */
package com.welvono.fsci.controller.service

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI
import android.provider.ContactsContract.Contacts
import android.provider.ContactsContract.PhoneLookup
import android.provider.ContactsContract.RawContacts

import com.welvono.fsci.controller.tool.CommonTool
import com.welvono.fsci.model.PhoneNumberWithLabel
import com.welvono.fsci.model.contact.Contact
import com.welvono.fsci.model.contact.ContactEntity
import com.welvono.fsci.model.contact.ContactList
import com.welvono.fsci.model.contact.HiddenNumberContact
import com.welvono.fsci.model.contact.MiniContact
import com.welvono.fsci.model.contact.MiniContactMap
import com.welvono.fsci.model.contact.PicturelessContact
import com.welvono.fsci.model.contact.UnknownContact
import com.welvono.fsci.model.contact.VoicemailContact
import com.welvono.libcommon.controller.tool.LOG
import com.welvono.libcommon.controller.tool.Tool

import java.io.BufferedWriter
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStreamWriter
import java.util.Date
import java.util.TreeMap
import java.util.concurrent.atomic.AtomicBoolean

object ContactBDDService {

    /**
     * Time in epoch milliseconds when the in-memory map was last (re)loaded; 0 forces the next
     * getContactsWithPhone call to reload.
     */
    private var cacheDateTime: Long = 0
    /**
     * In-memory copy of the contact map, shared by every caller of getContactsWithPhone until the
     * ten-minute window expires.
     */
    private lateinit var cachedMiniContactMap: MiniContactMap
    /**
     * True while a background thread is running compileContacts and rewriting the cache file;
     * readers then query the provider instead of reading a half-written file.
     */
    private val atomicRefreshing = AtomicBoolean(false)


    /**
     * Looks up the number through PhoneLookup and returns the matching Contact, or UnknownContact
     * when the cursor is null, empty, has a non-numeric id or any exception is thrown.
     */
    fun getContactByNumber(context: Context, number: String): ContactEntity {
        try {
            // The number is URI-encoded so characters such as '+' or '#' survive as one path
            // segment of the filter URI.
            val plUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))

            // From API 24 (N) PhoneLookup exposes CONTACT_ID; before that its _ID column is used
            // to read the contact id.
            val PROJECTION = arrayOf(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                PhoneLookup.CONTACT_ID
            } else {
                PhoneLookup._ID
            }, PhoneLookup.DISPLAY_NAME)

            val queryCursor = context.contentResolver.query(plUri, PROJECTION, null, null, null) ?: return UnknownContact(context)

            val hashContact = arrayListOf<Contact>()
            queryCursor.use {
                val idContactQueryColNumber = queryCursor.getColumnIndex(PhoneLookup.DISPLAY_NAME)
                val iPhoneNumberCol = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    queryCursor.getColumnIndex(PhoneLookup.CONTACT_ID)
                } else {
                    queryCursor.getColumnIndex(PhoneLookup._ID)
                }

                // Only the first row of the lookup is turned into a Contact.
                if (queryCursor.count > 0) {
                    queryCursor.moveToNext()
                    val name = queryCursor.getString(idContactQueryColNumber)
                    val cId = queryCursor.getString(iPhoneNumberCol)
                    // A null or non-numeric id leaves the list empty, which leads to
                    // UnknownContact below.
                    val id = cId.toLongOrNull()
                    id?.let {
                        val contact = Contact(name, it)
                        LOG.i("j'ai trouve un contact qui correspond")
                        hashContact.add(contact)
                    }
                }
            }
            // Scores run 3 for a video, 2 for an HD picture, 1 for a stored picture; each check
            // only replaces bestOf when it beats the current score, so the first candidate with
            // the highest score wins.
            when (hashContact.size) {
                0 -> return UnknownContact(context)
                1 -> return hashContact[0]
                else -> {
                    // Prefer a contact with a video, then an HD picture, then a stored picture
                    var bestOf = hashContact[0]
                    var bestScore = 0
                    hashContact.forEach {
                        if (3 > bestScore && it.isContactVideoAvailable(context)) {
                            bestOf = it
                            bestScore = 3
                        }
                        if (2 > bestScore && it.isHDPictureAvailable(context)) {
                            bestScore = 2
                            bestOf = it
                        }
                        if (1 > bestScore && it.hasBDDPicture(context)) {
                            bestScore = 1
                            bestOf = it
                        }
                    }
                    return bestOf
                }
            }
        } catch (e: Exception) {
        }

        // Reached only after an exception is swallowed above.
        return UnknownContact(context)
    }

    /**
     * Resolves the id from the cached phone map first; on a miss it queries the phone table
     * directly, and returns Contact("", 0L) when the provider has no phone row for that id.
     */
    fun getContactById(context: Context, id: Long): Contact {
        val contactsWithPhone = getContactsWithPhone(context)
        LOG.i("cache size = ${contactsWithPhone.size} id = $id")
        // This call may reload the cache from file or the provider, so a first lookup after ten
        // minutes can be slow.
        val contact = contactsWithPhone[id]
        if (contact != null) return Contact(contact)

        LOG.i("pas from cache")
        val PROJECTION = arrayOf(PhoneLookup.CONTACT_ID, PhoneLookup.DISPLAY_NAME, Phone.NUMBER, Phone.NORMALIZED_NUMBER)

        val phones = context.contentResolver.query(CONTENT_URI, PROJECTION, PhoneLookup.CONTACT_ID + " = ?", arrayOf(id.toString()), null)
        if (phones != null) {
            val nameIndex = phones.getColumnIndex(PhoneLookup.DISPLAY_NAME)
            phones.use {
                if (it.moveToNext()) {
                    return Contact(it.getString(nameIndex), id)
                }
            }
        }
        return Contact("", 0L)
    }

    /**
     * Returns each distinct phone number of the contact with its localized type label and a tel:
     * URI, in provider order.
     */
    fun getPhoneNumbersWithLabelsForContact(context: Context, contactId: Long): ArrayList<PhoneNumberWithLabel> {
        val arrRep = arrayListOf<PhoneNumberWithLabel>()
        val PROJECTION = arrayOf(PhoneLookup.CONTACT_ID, PhoneLookup.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE, Phone.LABEL, Phone.NORMALIZED_NUMBER)

        val queryCursor = context.contentResolver.query(CONTENT_URI, PROJECTION, PhoneLookup.CONTACT_ID + " = ?", arrayOf(contactId.toString()), null)
        queryCursor?.let { cursor ->
            val iPhoneNumberCol = queryCursor.getColumnIndex(Phone.NUMBER)
            val iPhoneTypeNumberCol = queryCursor.getColumnIndex(Phone.TYPE)
            val iPhoneLabelNumberCol = queryCursor.getColumnIndex(Phone.LABEL)
            val iNormalizedPhoneNumberCol = queryCursor.getColumnIndex(Phone.NORMALIZED_NUMBER)
            val addedSet = mutableSetOf<String>()
            while (cursor.moveToNext()) {
                val number = cursor.getString(iPhoneNumberCol) ?: continue
                var normalizedPhoneNumber = cursor.getString(iNormalizedPhoneNumberCol)
                // When the provider has no normalized form, the raw number goes through
                // CommonTool.getE164NumberFromString so deduplication still compares comparable
                // keys.
                if (normalizedPhoneNumber == null) normalizedPhoneNumber = CommonTool.getE164NumberFromString(number)
                val phoneType = cursor.getInt(iPhoneTypeNumberCol)
                val phoneLabel = cursor.getString(iPhoneLabelNumberCol)

                // getTypeLabel uses the custom LABEL text when the type is custom, otherwise the
                // localized name of the type.
                val label = Phone.getTypeLabel(context.resources, phoneType, phoneLabel) as String

                // Deduplication keys on the normalized number, so two rows written differently but
                // normalizing to the same value keep only the first row's raw number and label.
                if (addedSet.add(normalizedPhoneNumber)) { //Avoid duplicates
                    val numberWithLabel = PhoneNumberWithLabel(number, label, "tel:$number", true)
                    arrRep.add(numberWithLabel)
                }

            }
            queryCursor.close()
        }

        return arrRep
    }

    /**
     * Builds a fresh map (not the cache) of starred contacts that have a phone number, keyed by
     * contact id.
     */
    fun getFavoritesContact(context: Context): MiniContactMap {
        val contactsWithPhone = MiniContactMap()

        val PROJECTION = arrayOf(PhoneLookup.CONTACT_ID, PhoneLookup.DISPLAY_NAME, Phone.NUMBER, Phone.NORMALIZED_NUMBER, Contacts.STARRED)
        val selection = "${Contacts.STARRED}=?"
        val selectionArgs = arrayOf("1")

        // Rows are sorted by display name, and only rows whose STARRED column equals 1 are
        // returned.
        val queryCursor = context.contentResolver.query(Phone.CONTENT_URI, PROJECTION, selection, selectionArgs, Contacts.DISPLAY_NAME)
        queryCursor?.let { cursor ->
            val nameIndex = queryCursor.getColumnIndex(Contacts.DISPLAY_NAME)
            val numberIndex = queryCursor.getColumnIndex(Phone.NUMBER)
            val normalizedNumberIndex = queryCursor.getColumnIndex(Phone.NORMALIZED_NUMBER)
            val idIndex = queryCursor.getColumnIndex(Phone.CONTACT_ID)

            while (cursor.moveToNext()) {
                val contactName = cursor.getString(nameIndex)
                val contactPhoneNumber = cursor.getString(numberIndex)
                val normalizedContactPhoneNumber = cursor.getString(normalizedNumberIndex)
                val contactId = cursor.getString(idIndex).toLongOrNull()

                // Rows missing an id, a number or a name are skipped; the stored number is the
                // normalized one when the provider has it.
                if (contactId != null && contactPhoneNumber != null && contactName != null) contactsWithPhone[contactId] = MiniContact(
                        normalizedContactPhoneNumber ?: contactPhoneNumber, contactName, contactId)
            }
            queryCursor.close()
        }

        return contactsWithPhone
    }

    /**
     * Two-level cache: memory for ten minutes, then the cache file, then the provider as a last
     * resort.
     */
    fun getContactsWithPhone(context: Context): MiniContactMap {
        // 10 * 60 * 1000 = 600000 ms; with cacheDateTime at 0 the difference is the whole epoch
        // time, so the map is always reloaded.
        if (::cachedMiniContactMap.isInitialized && Date().time - cacheDateTime < 10 * 60 * 1000) {
            return cachedMiniContactMap
        }

        // The timestamp is taken before loading, so the ten-minute window starts when the reload
        // begins.
        cacheDateTime = Date().time
        val contactsWithPhone: MiniContactMap

        // While a background refresh is writing the file, the map is compiled straight from the
        // provider without writing, to avoid reading or overwriting a partial file.
        if (atomicRefreshing.get()) {
            LOG.d("Pas de concurence : prends en BDD")
            contactsWithPhone = compileContacts(context, false)
            cachedMiniContactMap = contactsWithPhone
        } else
            try {
                val f = getMinicontactFile(context)

                contactsWithPhone = MiniContactMap()

                // The cache file holds number, name and id on three consecutive lines per contact
                var line = 0
                var name = ""
                var number = ""
                f.bufferedReader().useLines { lines -> lines.forEach {

                    // Lines cycle 0, 1, 2: number, name, id; a non-numeric id drops that triple
                    // and the counter still resets, so the next triple stays aligned.
                    when (line++) {
                        0 -> number = it
                        1 -> name = it
                        2 -> {
                            val id = it.toLongOrNull()
                            if (id != null) {
                                contactsWithPhone[id] = MiniContact(number, name, id)
                            }
                            line = 0
                        }
                    }
                } }
                // 5 * 60 * 1000 = 300000 ms; a file six minutes old (360000 ms) is deleted and
                // rebuilt in the background, but the map just parsed from it is still returned for
                // this call.
                if (Date().time - f.lastModified() > 5 * 60 * 1000) { //plus de 5 minutes
                    f.delete()
                    if (!atomicRefreshing.get())
                        // The thread sets the flag itself, so a second caller arriving before the
                        // thread starts can also launch a refresh.
                        Thread { atomicRefreshing.set(true);compileContacts(context, true); atomicRefreshing.set(false) }.start()
                }

                // An empty file triggers a synchronous rebuild that also rewrites the file.
                if (contactsWithPhone.size == 0) {
                    cachedMiniContactMap = compileContacts(context, true)
                    return cachedMiniContactMap
                } else {
                    LOG.d("prends le cache")
                    cachedMiniContactMap = contactsWithPhone
                }
            } catch (exc: Exception) {
                // A missing file (for example after clearCacheForContactsAndGroups deletes it)
                // makes bufferedReader throw, which lands here and rebuilds from the provider.
                cachedMiniContactMap = compileContacts(context, true)
            }

        return cachedMiniContactMap
    }

    /**
     * Fixed file name in the app cache directory, shared by the reader, the writer and the clear
     * routine.
     */
    private fun getMinicontactFile(context: Context): File {
        return File(context.cacheDir.absolutePath + File.separator + "minicontacts2")
    }

    /**
     * Reads every phone row of every contact into a map keyed by contact id and, when asked,
     * writes it to the cache file as number, name and id lines in map entry order.
     */
    internal fun compileContacts(context: Context, writeToFile: Boolean): MiniContactMap {
        val contactsWithPhone = MiniContactMap()

        val PROJECTION = arrayOf(PhoneLookup.CONTACT_ID, PhoneLookup.DISPLAY_NAME, Phone.NUMBER, Phone.NORMALIZED_NUMBER)

        val queryCursor = context.contentResolver.query(CONTENT_URI, PROJECTION, null, null, null)
        queryCursor?.let { cursor ->
            val nameIndex = queryCursor.getColumnIndex(Contacts.DISPLAY_NAME)
            val numberIndex = queryCursor.getColumnIndex(Phone.NUMBER)
            val normalizedNumberIndex = queryCursor.getColumnIndex(Phone.NORMALIZED_NUMBER)
            val idIndex = queryCursor.getColumnIndex(Phone.CONTACT_ID)

            while (cursor.moveToNext()) {
                val contactName = cursor.getString(nameIndex)
                val contactPhoneNumber = cursor.getString(numberIndex)
                val normalizedContactPhoneNumber = cursor.getString(normalizedNumberIndex)
                val contactId = cursor.getString(idIndex).toLongOrNull()

                // Rows without an id, a number or a name are skipped; the normalized number is
                // preferred over the raw one.
                if (contactId != null && contactPhoneNumber != null && contactName != null) contactsWithPhone[contactId] = MiniContact(
                        normalizedContactPhoneNumber ?: contactPhoneNumber, contactName, contactId)
            }
            queryCursor.close()
        }
        // The file is only written when the query returned a cursor, so a null cursor leaves any
        // existing file untouched.
        if (writeToFile && queryCursor != null) {
            val fos = FileOutputStream(getMinicontactFile(context))
            BufferedWriter(OutputStreamWriter(fos, Charsets.UTF_8)).use { bw ->
                contactsWithPhone.entries.forEach {
                    bw.write(it.value.phoneNumber)
                    bw.newLine()
                    bw.write(it.value.name)
                    bw.newLine()
                    bw.write(it.value.id.toString())
                    bw.newLine()
                }
            }
        }
        return contactsWithPhone
    }

    /**
     * Invalidates both cache levels, clears thumbnail caches for the placeholder entities, every
     * phone contact and every group, and deletes the file again at the end so the next read
     * rebuilds it.
     */
    fun clearCacheForContactsAndGroups(context: Context) {
        // Resetting the timestamp and deleting the file makes the next getContactsWithPhone call
        // reload from the provider instead of returning the stale map.
        cacheDateTime = 0
        getMinicontactFile(context).delete()
        // The placeholder entities are cleared with the flag set to false, unlike the contacts and
        // groups below, which use the default of clearThumbInfoCacheForContactEntity.
        ContactCacheService.clearThumbInfoCacheForContactEntity(context, PicturelessContact(context), false)
        ContactCacheService.clearThumbInfoCacheForContactEntity(context, UnknownContact(context), false)
        ContactCacheService.clearThumbInfoCacheForContactEntity(context, VoicemailContact(context), false)
        ContactCacheService.clearThumbInfoCacheForContactEntity(context, HiddenNumberContact(context), false)
        // Because the timestamp is 0 and the file is gone, this call reloads from the provider and
        // rewrites the file before it is iterated.
        for (contact in getContactsWithPhone(context)) {
            ContactCacheService.clearThumbInfoCacheForContactEntity(context, Contact(contact.value))
        }
        for (group in GroupBDDService.getGroupList(context)) {
            ContactCacheService.clearThumbInfoCacheForContactEntity(context, group)
        }
        // Deletes the file that the getContactsWithPhone call above just wrote.
        getMinicontactFile(context)
                .delete()
    }

    /**
     * Returns one Contact per contact id that has at least one phone row, ordered by ascending id.
     */
    fun getDistinctContactsWithPhone(context: Context): ContactList {
        val contacts = ContactList()

        val cursor = context.contentResolver.query(Phone.CONTENT_URI, null, null,
                null, null)!!

        val nameIndex = cursor.getColumnIndex(Contacts.DISPLAY_NAME)
        val idIndex = cursor.getColumnIndex(Phone.CONTACT_ID)
        // Keying a TreeMap by id collapses several phone rows of one contact into one entry, the
        // last row's name winning, and sorts by id.
        val contactsWithPhone = TreeMap<Long, String>()

        while (cursor.moveToNext()) {
            val contactName = cursor.getString(nameIndex)
            val contactId = cursor.getString(idIndex)
            // A null or non-numeric id makes Long.valueOf throw, and that row is skipped.
            try {
                contactsWithPhone[java.lang.Long.valueOf(contactId)] = contactName
            } catch (exc: Exception) {

            }
        }
        cursor.close()
        for ((key, value) in contactsWithPhone) {
            contacts.add(Contact(value, key))
        }

        return contacts
    }

    /**
     * Returns the path of a file holding the contact's photo, or null; the reflective high-quality
     * read is tried first, then the blob read, and any exception in both yields null.
     */
    fun getPhotoFromContactIdToFile(context: Context, id: Long?, hd: Boolean): String? {
        return try {
            getPhotoFromContactIdByReflexionToFile(context, id, hd)
        } catch (exc: Exception) {
            try {
                getPhotoFromContactIdFromCursorToFile(context, id)
            } catch (exc2: Exception) {
                null
            }
        }

    }

    /**
     * Uses the two-argument openContactPhotoInputStream and returns null when there is no stream
     * or anything throws.
     */
    private fun getPhotoFromContactIdPre14ToFile(context: Context, contactId: Long?): String? {
        try {
            val uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId!!)

            val stream = Contacts.openContactPhotoInputStream(context.contentResolver, uri)
            if (stream != null) return Tool.stream2file(context, stream, contactId)
        } catch (ex: Exception) {
        }

        return null
    }

    /**
     * Reads the PHOTO blob from the contact's photo directory; a null blob or empty cursor falls
     * back to the two-argument stream API.
     */
    private fun getPhotoFromContactIdFromCursorToFile(context: Context, contactId: Long?): String? {
        // Ids of zero or below have no provider row, so no query is made; a null id throws and is
        // caught by the caller.
        if (contactId!! <= 0) return null

        val contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId)
        val photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)

        val queryCursor = context.contentResolver.query(photoUri, arrayOf(ContactsContract.CommonDataKinds.Photo.PHOTO), null, null, null) ?: return null

        return queryCursor.use {
            if (it.moveToFirst()) {
                val data = it.getBlob(0) ?: return@use getPhotoFromContactIdPre14ToFile(context, contactId)
                Tool.stream2file(context, ByteArrayInputStream(data), contactId)
            } else {
                getPhotoFromContactIdPre14ToFile(context, contactId)
            }
        }
    }

    /**
     * Calls the three-argument openContactPhotoInputStream by reflection with the high-quality
     * flag; if it returns null, the cast to InputStream throws, which sends the caller to the
     * cursor fallback.
     */
    @Throws(Exception::class)
    private fun getPhotoFromContactIdByReflexionToFile(context: Context, id: Long?, hq: Boolean): String? {
        val person = ContentUris.withAppendedId(Contacts.CONTENT_URI, id!!)
        val openInputStreamMethod = Contacts::class.java.getMethod("openContactPhotoInputStream", ContentResolver::class.java, Uri::class.java, Boolean::class.javaPrimitiveType!!)
        val photo = openInputStreamMethod.invoke(null, context.contentResolver, person, hq) as InputStream
        return Tool.stream2file(context, photo, id)
    }

    /**
     * Returns the contact photo as a Bitmap sized for maxRect, or null; API 14 and later use
     * reflection with the cursor as fallback, older versions the two-argument stream API.
     */
    fun getPhotoFromContactId(context: Context, id: Long?, hd: Boolean, maxRect: Rect): Bitmap? {
        val bmp: Bitmap?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            bmp = try {
                getPhotoFromContactIdByReflexion(context, id, hd, maxRect)
            } catch (ex: Exception) {
                // On this path a found blob is decoded by BitmapFactory at its stored size, while
                // the stream fallback inside it is decoded for maxRect.
                getPhotoFromContactIdFromCursor(context, id, maxRect)
            }

        } else {
            bmp = getPhotoFromContactIdPre14(context, id, maxRect)
        }
        return bmp
    }

    /**
     * Same reflective call as the file variant; a null result makes the cast throw so
     * getPhotoFromContactId falls back to the cursor.
     */
    @Throws(Exception::class)
    private fun getPhotoFromContactIdByReflexion(context: Context, id: Long?, hq: Boolean, maxRect: Rect): Bitmap? {

        val person = ContentUris.withAppendedId(Contacts.CONTENT_URI, id!!)
        val photo: InputStream
        val openInputStreamMethod = Contacts::class.java.getMethod("openContactPhotoInputStream", ContentResolver::class.java, Uri::class.java, Boolean::class.javaPrimitiveType!!)
        photo = openInputStreamMethod.invoke(null, context.contentResolver, person, hq) as InputStream

        return BitmapService.decodeMinimumStreamForRect(photo, maxRect)
    }

    private fun getPhotoFromContactIdFromCursor(context: Context, contactId: Long?, maxRect: Rect): Bitmap? {
        val contactUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId!!)
        val photoUri = Uri.withAppendedPath(contactUri, Contacts.Photo.CONTENT_DIRECTORY)

        val queryCursor = context.contentResolver.query(photoUri, arrayOf(ContactsContract.CommonDataKinds.Photo.PHOTO), null, null, null) ?: return null

        queryCursor.use {
            if (it.moveToFirst()) {
                val data = it.getBlob(0)
                return if (data != null) {
                    val contactPictureStream = ByteArrayInputStream(data)
                    BitmapFactory.decodeStream(contactPictureStream)
                } else {
                    getPhotoFromContactIdPre14(context, contactId, maxRect)
                }
            } else {
                return getPhotoFromContactIdPre14(context, contactId, maxRect)
            }
        }
    }

    /**
     * Two-argument photo stream decoded through BitmapService for maxRect; a null id, a missing
     * photo or any exception returns null.
     */
    private fun getPhotoFromContactIdPre14(context: Context, contactId: Long?, maxRect: Rect): Bitmap? {
        try {
            val uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId!!)

            val stream = Contacts.openContactPhotoInputStream(context.contentResolver, uri)
            if (stream != null) return BitmapService.decodeMinimumStreamForRect(stream, maxRect)
        } catch (ex: Exception) {
        }
        return null
    }

    /**
     * Stores the bytes as the photo of the first raw contact linked to the contact; nothing is
     * written when the contact has no raw contact.
     */
    fun savePictureForContact(context: Context, contact: Contact, b: ByteArray) {
        val PROJECTION = arrayOf(RawContacts._ID)

        val cursor = context.contentResolver.query(RawContacts.CONTENT_URI, PROJECTION,
                RawContacts.CONTACT_ID + " = " + contact.id, null, null)!!

        if (cursor.moveToFirst()) {
            val rowId = cursor.getLong(cursor.getColumnIndexOrThrow(RawContacts._ID))
            setContactPhoto(context.contentResolver, b, rowId)

        }
        cursor.close()
    }

    /**
     * Writes a zero-length byte array as the photo of the first raw contact, through the same
     * update-or-insert path as saving.
     */
    fun deletePicture(context: Context, id: Long) {
        val PROJECTION = arrayOf(RawContacts._ID)

        val cursor = context.contentResolver.query(RawContacts.CONTENT_URI, PROJECTION,
                RawContacts.CONTACT_ID + " = " + id, null, null)!!

        if (cursor.moveToFirst()) {
            val rowId = cursor.getLong(cursor.getColumnIndexOrThrow(RawContacts._ID))
            setContactPhoto(context.contentResolver, ByteArray(0), rowId)

        }
        cursor.close()
    }

    /**
     * Updates the raw contact's existing photo data row if one exists, otherwise inserts a new
     * one; in both cases the row is marked super-primary so it becomes the contact's displayed
     * photo.
     */
    private fun setContactPhoto(c: ContentResolver, bytes: ByteArray, personId: Long) {
        val values = ContentValues()
        // -1 marks that no photo row was found; data row ids are positive, so the check below
        // needs only >= 0.
        var photoRow = -1
        val selection = ContactsContract.Data.RAW_CONTACT_ID +
                " = " + personId +
                " AND " + ContactsContract.Data.MIMETYPE +
                "=='" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'"

        val queryCursor = c.query(ContactsContract.Data.CONTENT_URI, null, selection, null, null)!!
        val idIdx = queryCursor.getColumnIndexOrThrow(ContactsContract.Data._ID)
        if (queryCursor.moveToFirst()) {
            photoRow = queryCursor.getInt(idIdx)
        }
        queryCursor.close()

        values.put(ContactsContract.Data.RAW_CONTACT_ID, personId)
        values.put(ContactsContract.Data.IS_SUPER_PRIMARY, 1)
        values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, bytes)
        values.put(ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
        // Updating the found row avoids adding a second photo row to the same raw contact.
        if (photoRow >= 0) {
            val res = c.update(
                    ContactsContract.Data.CONTENT_URI,
                    values, ContactsContract.Data._ID + " = " + photoRow, null)

            LOG.i(String.format("res = %d", res))
        } else {
            c.insert(ContactsContract.Data.CONTENT_URI, values)
        }
    }

    @Suppress("unused")
    private fun getEmailsForContact(context: Context, contact: ContactEntity): ArrayList<String> {
        val allEmails = arrayListOf<String>()

        val PROJECTION = arrayOf(Email.CONTACT_ID, Email.DATA)

        val cursor = context.contentResolver.query(Email.CONTENT_URI, PROJECTION, Email.CONTACT_ID + " = ?",
                arrayOf(contact.id.toString()), null)

        cursor!!.use {
            val dataCol = it.getColumnIndex(Email.DATA)
            while (it.moveToNext()) {
                val email = it.getString(dataCol)
                allEmails.add(email)
            }
        }

        return allEmails
    }

    /**
     * Builds an ACTION_EDIT intent on the contact's URI with the contact item type so the system
     * contacts editor opens that contact.
     */
    fun getEditIntent(contact: ContactEntity): Intent {
        val intent = Intent(Intent.ACTION_EDIT)
        val uri = ContactsContract.Contacts.CONTENT_URI
        val id = contact.id

        intent.setDataAndType(ContentUris.withAppendedId(
                uri, id
        ), ContactsContract.Contacts.CONTENT_ITEM_TYPE)
        // This extra asks the contacts editor to finish and return to the caller after saving.
        intent.putExtra("finishActivityOnSaveCompleted", true)
        return intent
    }

    /**
     * Sets STARRED to 1 or 0 on the aggregated contact row matching the contact id.
     */
    fun setContactFavorite(context: Context, contact: Contact, value: Boolean) {
        val updateSet = ContentValues()
        updateSet.put(Contacts.STARRED, if (value) 1 else 0)
        context.contentResolver.update(
            Contacts.CONTENT_URI,
            updateSet,
            "${Contacts._ID}=?",
            arrayOf(contact.id.toString())
        )
    }

    /**
     * True when at least one phone row of the contact is starred; a starred contact with no phone
     * number therefore reads as not favorite.
     */
    fun isContactFavorite(context: Context, contact: Contact): Boolean {
        val PROJECTION = arrayOf(Phone.CONTACT_ID, Contacts.DISPLAY_NAME, Contacts.STARRED)
        val selection = "${Phone.CONTACT_ID} = ? AND ${Contacts.STARRED} = ?"
        val selectionArgs = arrayOf(contact.id.toString(), "1")
        val cursor = context.contentResolver.query(Phone.CONTENT_URI, PROJECTION, selection, selectionArgs, Contacts.DISPLAY_NAME) ?: return false

        cursor.use { return it.moveToNext() }
    }
}
