/*
 * Keeps a process-wide map from contact id to phone number and name. The map is served from memory
 * for ten minutes, otherwise read from a cache file holding three lines per contact, or rebuilt
 * from the contacts provider's phone rows. The other methods query the provider directly: they
 * resolve a contact by id or by phone number, list a contact's distinct numbers, open or save its
 * photo, and write a photo into the Data row of the contact's first raw contact. cacheTime and
 * cachedMiniContactMap are shared by getContactMap and clearCache, and while refreshing is true
 * getContactMap queries the provider and leaves the file alone.
 */
package app.contacts.cache

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Contacts
import android.util.Log
import actions.ContactAction
import app.avatar.AvatarSource
import app.avatar.BlankPhotoSource
import app.avatar.ContactAvatar
import app.avatar.DefaultPhotoSource
import app.avatar.MiniContact
import app.avatar.MiniContactMap
import app.avatar.UnknownPhotoSource
import app.avatar.VoicemailPhotoSource
import app.phone.PhoneNumberFormatter
import app.photo.PhotoStorage
import java.io.BufferedWriter
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStreamWriter
import java.lang.reflect.InvocationTargetException
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Process-wide contact cache, contact photo I/O and contact lookups.
 */
object ContactCache {

    /**
     * Time in milliseconds when the in-memory map was last stamped; 0 makes the next getContactMap
     * call treat the map as expired.
     */
    var cacheTime = 0L
    /**
     * Last map set by getContactMap, which reads it only after its isInitialized check.
     */
    lateinit var cachedMiniContactMap: MiniContactMap
    /**
     * While true, getContactMap builds the map from the provider without writing the cache file,
     * and a stale file starts no background thread.
     */
    @JvmField val refreshing = AtomicBoolean(false)

    fun clearCache(context: Context) {
        // Resetting the time first makes the getContactMap call in the loop below skip the
        // in-memory map and reload it from the file or the provider.
        cacheTime = 0
        val cp = ContactPhotoCache
        cp.deleteCachedPhoto(context, UnknownPhotoSource(context), false)
        cp.deleteCachedPhoto(context, BlankPhotoSource(context), false)
        cp.deleteCachedPhoto(context, VoicemailPhotoSource(context), false)
        cp.deleteCachedPhoto(context, DefaultPhotoSource(context), false)
        for (entry in getContactMap(context).entries)
            cp.deleteCachedPhoto(context, ContactAvatar(entry.value), true)
        for (d in ContactGroups.getAllGroups(context))
            cp.deleteCachedPhoto(context, d, true)
        // The map file is deleted last, after it has served the loop above.
        ContactCache.getCacheFile(context).delete()
    }

    /**
     * Clears the photo by writing an empty blob into the photo row of the first raw contact found
     * for contactId; a contact with no raw contacts is left untouched, and a null cursor throws.
     */
    fun deleteContactPhoto(context: Context, contactId: Long) {
        val resolver = context.contentResolver
        val projection = arrayOf(android.provider.ContactsContract.RawContacts._ID)
        val whereClause = android.provider.ContactsContract.RawContacts.CONTACT_ID +
                " = " + contactId
        val rawCursor = resolver.query(
            android.provider.ContactsContract.RawContacts.CONTENT_URI,
            projection, whereClause, null, null)!!
        if (rawCursor.moveToFirst()) {
            val rawContactId = rawCursor.getLong(
                rawCursor.getColumnIndexOrThrow(
                    android.provider.ContactsContract.RawContacts._ID))
            writePhotoRow(resolver, ByteArray(0), rawContactId)
        }
        rawCursor.close()
    }

    /**
     * Returns the cached entry when present, otherwise the display name from the first phone row
     * of that contact; with no phone rows or a null cursor it returns ContactAvatar("", 0).
     */
    fun findContact(context: Context, contactId: Long): ContactAvatar {
        val contacts = getContactMap(context)
        // Logging is wrapped so a logging failure never stops the lookup.
        try {
            Log.i("FSCI", "cache size = " + contacts.size + " id = " + contactId)
        } catch (ex: Exception) {}
        contacts[contactId]?.let { return ContactAvatar(it) }
        try {
            Log.i("FSCI", "pas from cache")
        } catch (ex: Exception) {}

        // Only contacts with at least one phone number can be found here, since the query reads
        // the Phone table.
        val cursor = context.contentResolver.query(
            android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(
                android.provider.ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER,
                android.provider.ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER
            ),
            "${android.provider.ContactsContract.CommonDataKinds.Phone.CONTACT_ID} = ?",
            arrayOf(contactId.toString()),
            null
        )
        cursor?.use {
            val nameColumn =
                it.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
            // The loop returns on its first row, so at most one row is read.
            while (it.moveToNext()) {
                return ContactAvatar(it.getString(nameColumn), contactId)
            }
        }
        return ContactAvatar("", 0)
    }

    // Finds the contact for a phone number; among several, prefers one with a video,
    // then one with a cached image, then one with a photo.
    fun lookupByNumber(context: Context, number: String): AvatarSource {
        // Any exception in the lookup or the scoring, including a null contact id or name, ends in
        // the BlankPhotoSource at the bottom.
        try {
            // The number is URL-encoded so characters such as '+' or '#' stay inside one path
            // segment.
            val urlLookup = Uri.withAppendedPath(
                android.provider.ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number)
            )
            val lookupCursor = context.contentResolver.query(
                urlLookup,
                arrayOf(
                    android.provider.ContactsContract.PhoneLookup.CONTACT_ID,
                    android.provider.ContactsContract.PhoneLookup.DISPLAY_NAME
                ),
                null, null, null
            ) ?: return BlankPhotoSource(context)
            val contactIdCol =
                lookupCursor.getColumnIndex(android.provider.ContactsContract.PhoneLookup.CONTACT_ID)
            val nameCol =
                lookupCursor.getColumnIndex(android.provider.ContactsContract.PhoneLookup.DISPLAY_NAME)
            val contactList = ArrayList<ContactAvatar>()
            lookupCursor.use {
                // Only the first matching row is read.
                if (it.count > 0) {
                    it.moveToNext()
                    val name = it.getString(nameCol)
                    val idStr = it.getString(contactIdCol)
                    val mcontactId = idStr!!.toLongOrNull()
                    if (mcontactId != null)
                        contactList.add(ContactAvatar(name!!, mcontactId).also {
                            try { Log.i("FSCI", "j'ai trouve un contact qui correspond") } catch (ex: Exception){}
                        })
                }
            }
            if (contactList.isEmpty()) return BlankPhotoSource(context)
            if (contactList.size == 1) return contactList.first()
            var bestContact: AvatarSource = contactList.first()
            var bestScore = 0
            // Each test fires only while bestScore is below its level, so a contact is replaced
            // only by one with a stronger sign: the first contact with a video wins outright, a
            // cached image beats a photo, and a photo beats none. Example: A with a photo, B with
            // a cached image and C with a video score 1, 2 and 3 in turn, and C is returned; if no
            // contact scores, the first one stays.
            for (contact in contactList) {
                if (3 > bestScore && contact.hasVideo(context)) {
                    bestScore = 3
                    bestContact = contact
                }
                if (2 > bestScore && contact.hasCachedImage(context)) {
                    bestScore = 2
                    bestContact = contact
                }
                if (1 > bestScore) {
                    val cid = contact.contactId
                    var img: Any? = null
                    try {
                        // loadPhotoFile throws when the contact has no photo stream, which falls
                        // back to the data-table read; a non-null result from either call counts
                        // as a photo. Both calls also store the photo through PhotoStorage.
                        img = ContactCache.loadPhotoFile(context, cid)
                    } catch (ex: Exception) {
                        try {
                            img = ContactCache.loadPhotoFromData(context, cid)
                        } catch (ex: Exception) {}
                    }
                    if (img != null) {
                        bestScore = 1
                        bestContact = contact
                    }
                }
            }
            return bestContact
        } catch (ex: Exception) {}
        return BlankPhotoSource(context)
    }

    // Renvoie la map. si moins de 10 min sont passees, et que il y a deja une map,
    // il va tjrs renvoyer la map.

    fun getContactMap(context: Context): MiniContactMap {
        // Memory hit: the map is returned while it is under ten minutes old (1000 * 60 * 10 =
        // 600000 ms).
        if (this::cachedMiniContactMap.isInitialized) {
            val diff = Date().time - cacheTime
            if (diff < 1000 * 60 * 10) return cachedMiniContactMap
        }
        // The time is stamped before building, so calls within the next ten minutes get the map
        // set below.
        cacheTime = Date().time
        var cc: MiniContactMap
        if (refreshing.get()) {
            try {
                Log.d("FSCI", "Pas de concurence : prends en BDD")
            } catch (ex: Exception) {}
            cc = queryContacts(context, false)
            cachedMiniContactMap = cc
            return cc
        }

        // A missing or unreadable file throws and falls through to the provider query at the end,
        // which also rewrites the file.
        val file = getCacheFile(context)
        val retval: MiniContactMap = MiniContactMap()
        try {
            // the file holds three lines per contact: number, name, contact id
            file.useLines { lines ->
                var country = 0
                var phone = ""
                var name = ""
                lines.forEach {
                    // country counts 0, 1, 2 through each three-line group. Example: the lines
                    // "+15550100", "Ann" and "42" put id 42 with that number and name; a third
                    // line that is not a number adds nothing, but the count still wraps.
                    when (country) {
                        0 -> phone = it
                        1 -> name = it
                        2 -> it.toLongOrNull()?.let { id -> retval.put(id, MiniContact(id, phone, name)) }
                    }
                    // The post-increment compares the old value, so after the third line of a
                    // group the count returns to 0.
                    if (2 == country++) country = 0
                }
            }
            // un fichier de plus de 5 min est supprime et reconstruit en tache de fond
            if (Date().time - file.lastModified() > 60000 * 5) {
                // A file older than 60000 * 5 = 300000 ms is still used for this call; only reads
                // after its deletion go elsewhere.
                file.delete()
                if (!refreshing.get()) {
                    Thread(ThemeCacheCleanupTask(context)).start()
                }
            }
            // An empty file yields an empty map, which is replaced by a provider query that writes
            // a new file.
            if (0 == retval.size) {
                cc = queryContacts(context, true)
                cachedMiniContactMap = cc
                return cc
            }
            try {
                Log.d("FSCI", "prends le cache")
            } catch (ex: Exception) {}
            cachedMiniContactMap = retval
            return retval
        } catch (ex: Exception) {}
        cc = queryContacts(context, true)
        cachedMiniContactMap = cc
        return cc
    }

    /**
     * Builds the map from every phone row that has an id, a number and a name, preferring the
     * normalized number over the raw one. The map is keyed by contact id, so a contact with
     * several numbers keeps the number of the last row read. When writeFile is true, the map is
     * saved in the number, name, id line order that getContactMap parses. Exceptions are swallowed
     * and the entries gathered so far are returned.
     */
    @JvmStatic fun queryContacts(context: Context, writeFile: Boolean): MiniContactMap {
        val contacts = MiniContactMap()
        val columns = arrayOf(
            android.provider.ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER,
            android.provider.ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER
        )
        try {
            // A null cursor returns the empty map and writes no file.
            val cursor = context.contentResolver.query(
                android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                columns,
                null, null, null
            ) ?: return contacts
            val nameColumn =
                cursor.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
            val numberColumn =
                cursor.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER)
            val normalizedColumn =
                cursor.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER)
            val contactIdColumn =
                cursor.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.CONTACT_ID)
            while (cursor.moveToNext()) {
                val name = cursor.getString(nameColumn)
                var number = cursor.getString(numberColumn)
                val normalized = cursor.getString(normalizedColumn)
                val idStr = cursor.getString(contactIdColumn)
                val mcontactId = idStr!!.toLongOrNull()
                if (mcontactId != null && number != null && name != null) {
                    number = normalized ?: number
                    contacts[mcontactId] = MiniContact(mcontactId, number, name)
                }
            }
            cursor.close()
            if (!writeFile) return contacts
            val file = getCacheFile(context)
            val out = BufferedWriter(OutputStreamWriter(
                FileOutputStream(file), Charsets.UTF_8),
                8192)
            out.use { writer ->
                contacts.forEach {
                    writer.write(it.value.phoneNumber)
                    writer.newLine()
                    writer.write(it.value.name)
                    writer.newLine()
                    writer.write("${it.value.id}")
                    writer.newLine()
                }
            }
        } catch (ex: Exception) { }
        return contacts
    }

    /**
     * Opens the contacts editor on contact.id; the extra is the one the platform contacts editor
     * reads to close itself after saving.
     */
    @JvmStatic fun createEditIntent(contact: AvatarSource): Intent {
        val intent = Intent(Intent.ACTION_EDIT)
        val uri = ContentUris.withAppendedId(
            android.provider.ContactsContract.Contacts.CONTENT_URI,
            contact.id
        )
        intent.setDataAndType(uri, Contacts.CONTENT_ITEM_TYPE)
        intent.putExtra("finishActivityOnSaveCompleted", true)
        return intent
    }

    /**
     * The single file written by queryContacts, read by getContactMap and deleted by clearCache.
     */
    fun getCacheFile(context: Context): File
        = File(context.cacheDir.absolutePath + File.separator + "minicontacts2")

    /**
     * Lists one ContactAction per distinct number of the contact, each carrying the raw number,
     * its type label and a tel: URI; a null cursor gives an empty list.
     */
    @Suppress("DEPRECATION")
    fun getPhoneNumbers(context: Context, contactId: Long): ArrayList<ContactAction> {
        val retval = ArrayList<ContactAction>()
        val cursor = context.contentResolver.query(
            android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(
                android.provider.ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER,
                android.provider.ContactsContract.CommonDataKinds.Phone.TYPE,
                android.provider.ContactsContract.CommonDataKinds.Phone.LABEL,
                android.provider.ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER
            ),
            "${android.provider.ContactsContract.CommonDataKinds.Phone.CONTACT_ID} = ?",
            arrayOf(contactId.toString()),
            null
        )
        cursor?.let {
            val numberIndex = it.getColumnIndex(
                android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER)
            val typeIndex : Int = it.getColumnIndex(
                android.provider.ContactsContract.CommonDataKinds.Phone.TYPE)
            val labelIndex = it.getColumnIndex(
                android.provider.ContactsContract.CommonDataKinds.Phone.LABEL)
            val normalizedIndex = it.getColumnIndex(
                android.provider.ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER)

            // getTypeLabel gives the localized name for a standard type and the stored label for a
            // custom one.
            fun getPhoneType(type : Int, label : String?) : String =
                Phone.getTypeLabel(context.resources, type, label) as String

            // numbers are deduplicated on their normalized form
            val olds = HashSet<String>()
            while (it.moveToNext()) {
                val phoneNumber = it.getString(numberIndex)
                if (phoneNumber != null) {
                    // Without a provider-normalized number, the raw number is parsed with the
                    // device's country and then formatted; if that throws, the raw number itself
                    // becomes the key.
                    val normalizedNumber = it.getString(normalizedIndex) ?: try {
                        val phoneNumberFormatter = PhoneNumberFormatter.getInstance()
                        phoneNumberFormatter.format(
                            phoneNumberFormatter.parse(phoneNumber, Locale.getDefault().country), 1)
                    } catch (e : Exception) { phoneNumber }
                    val type = it.getInt(typeIndex)
                    val label = it.getString(labelIndex)
                    val itypeString = getPhoneType(type, label)
                    // Example: "(555) 010-0100" and "555-010-0100" with the same normalized form
                    // give one action, taken from whichever row comes first.
                    if (olds.add(normalizedNumber)) {
                        retval.add(ContactAction(
                            phoneNumber, itypeString, true,
                            "tel:${phoneNumber}"))
                    }
                }
            }
            it.close()
        }
        return retval
    }

    /**
     * Opens the contact's photo stream through the platform method found by reflection and decodes
     * it sampled to bounds. With no photo the stream is null and the cast throws, so a missing
     * photo surfaces as an exception, as does a null contactId.
     */
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun loadPhotoBitmap(context: Context, contactId: Long?, bounds : Rect) : Bitmap? {
        val contactUri = ContentUris.withAppendedId(
            ContactsContract.Contacts.CONTENT_URI, contactId!!)
        // resolved by reflection; the last argument asks for the high-res photo
        val openPhoto = ContactsContract.Contacts::class.java.getMethod(
            "openContactPhotoInputStream",
            ContentResolver::class.java, Uri::class.java, Boolean::class.javaPrimitiveType)
        // Here false selects the thumbnail instead of the high-res photo.
        val contactStream = openPhoto.invoke(null, context.contentResolver, contactUri, false) as InputStream
        return PhotoDecoder.decodeSampled(contactStream, bounds)
    }

    /**
     * Saves the high-res photo through PhotoStorage.saveStream and returns its result; like
     * loadPhotoBitmap, it throws when the contact has no photo or contactId is null.
     */
    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun loadPhotoFile(context: Context, contactId: Long?) : String? {
        val contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId!!)
        // resolved by reflection; the last argument asks for the high-res photo
        val openPhoto = ContactsContract.Contacts::class.java.getMethod(
            "openContactPhotoInputStream",
            ContentResolver::class.java, Uri::class.java, Boolean::class.javaPrimitiveType)
        val contactStream = openPhoto.invoke(null, context.contentResolver, contactUri, true) as InputStream
        return PhotoStorage.saveStream(context, contactStream, contactId)
    }

    fun loadPhotoFromData(context: Context, contactId: Long?): String? {
        // Ids of zero or below return null; a null id throws.
        if (contactId!! <= 0) return null
        val contactUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId)
        val photoUri = Uri.withAppendedPath(contactUri, Contacts.Photo.CONTENT_DIRECTORY)
        val resolver: ContentResolver = context.contentResolver
        // First source: the photo blob in the contact's photo directory; a null cursor returns
        // null without trying the stream below.
        val cursor = resolver.query(
            photoUri,
            arrayOf(android.provider.ContactsContract.CommonDataKinds.Photo.PHOTO),
            null, null, null
        ) ?: return null
        cursor.use {
            if (it.moveToFirst()) {
                val inputStreamData = it.getBlob(0)
                if (inputStreamData != null)
                    return PhotoStorage.saveStream(context, ByteArrayInputStream(inputStreamData), contactId)
            }
        }
        // Second source: the platform photo stream for the contact; any failure there returns
        // null.
        val finalUrl = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId)
        try {
            @Suppress("DEPRECATION")
            val stream : InputStream? = Contacts.openContactPhotoInputStream(resolver, finalUrl)
            if (null != stream)
                return PhotoStorage.saveStream(context, stream, contactId)
        } catch (ex: Exception) {}
        return null
    }

    /**
     * Writes photoBytes into the first raw contact of the contact, leaving its other raw contacts
     * as they are; a null cursor throws.
     */
    @Suppress("DEPRECATION")
    fun setContactPhoto(context: Context, contact: ContactAvatar, photoBytes: ByteArray) {
        val resolver = context.contentResolver
        val projection = arrayOf(android.provider.ContactsContract.RawContacts._ID)
        val whereClause = android.provider.ContactsContract.RawContacts.CONTACT_ID +
                " = " + contact.contactId
        val rawCursor = resolver.query(
            android.provider.ContactsContract.RawContacts.CONTENT_URI, projection,
            whereClause, null, null)!!
        if (rawCursor.moveToFirst()) {
            val rawContactId = rawCursor.getLong(
                rawCursor.getColumnIndexOrThrow(android.provider.ContactsContract.RawContacts._ID))
            writePhotoRow(resolver, photoBytes, rawContactId)
        }
        rawCursor.close()
    }

    /**
     * contactId here is a raw contact id, as both callers pass it. The method updates that raw
     * contact's existing photo row or inserts a new one, and marks it super primary. Example: raw
     * contact 15 with photo row 230 is updated where _ID = 230; without a photo row, a new Data
     * row is inserted with the same values.
     */
    fun writePhotoRow(
        resolver: ContentResolver,
        photoBytes: ByteArray,
        contactId: Long
    ) {
        val values = ContentValues()
        val photoRow = android.provider.ContactsContract.Data.RAW_CONTACT_ID +
                " = " + contactId + " AND " +
                android.provider.ContactsContract.Data.MIMETYPE + "=='" +
                android.provider.ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE +
                "'"
        val c = resolver.query(
            android.provider.ContactsContract.Data.CONTENT_URI,
            null, photoRow, null, null)!!
        val idIdx = c.getColumnIndexOrThrow(android.provider.ContactsContract.Data._ID)
        // -1 marks that no photo row exists and selects the insert branch.
        var photoId = if (c.moveToFirst()) c.getInt(idIdx) else -1
        c.close()
        values.put(
            android.provider.ContactsContract.Data.RAW_CONTACT_ID,
            contactId
        )
        values.put(android.provider.ContactsContract.Data.IS_SUPER_PRIMARY, 1)
        values.put(
            android.provider.ContactsContract.CommonDataKinds.Photo.PHOTO,
            photoBytes
        )
        values.put(
            android.provider.ContactsContract.Data.MIMETYPE,
            android.provider.ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
        )
        if (photoId >= 0) {
            val res = resolver.update(
                android.provider.ContactsContract.Data.CONTENT_URI,
                values,
                android.provider.ContactsContract.Data._ID + " = " + photoId,
                null
            )
            try { Log.i("FSCI", java.lang.String.format("res = %d", res)) } catch (ex: Exception) {}
        } else {
            resolver.insert(
                android.provider.ContactsContract.Data.CONTENT_URI,
                values
            )
        }
    }

    /** The value stored for speed-dial key [number] ("pSpeedDial<n>"); unset: -3 for key 1, else 0. */
    @JvmStatic
    fun getSpeedDial(context: Context, number: Int): Long =
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(context)
            .getLong("pSpeedDial$number", if (number == 1) -3L else 0L)

    /** The speed-dial key (1..12) holding the contact [id], 0 when none does. */
    @JvmStatic
    fun lookup(context: Context, id: Long): Int =
        com.welvono.fsci.controller.service.SpeedDialService.getSpeedDialKeyForContact(context, id)

    /** The label of speed-dial key [number]: its digit, "#" (10), "*" (11), else the media button. */
    @JvmStatic
    fun format(context: Context, number: Int): String = when (number) {
        in 1..9 -> context.getString(com.welvono.fsci.R.string.call_speed_dial_number, number.toString())
        10 -> context.getString(com.welvono.fsci.R.string.call_speed_dial_number, "#")
        11 -> context.getString(com.welvono.fsci.R.string.call_speed_dial_number, "*")
        else -> context.getString(com.welvono.fsci.R.string.media_button)
    }
}
