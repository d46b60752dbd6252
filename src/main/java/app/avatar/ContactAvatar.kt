/*
 * Represents one device contact as an avatar source, layering the pictures the app caches for it,
 * the photo held in the Android contacts provider, pictures inherited from the contact's groups
 * and, last, the default UnknownPhotoSource. Loading, display-path, refresh and availability
 * checks walk these layers in that order and stop at the first one that answers. The contact's
 * group list is read once from the contacts provider and kept in groups, and photoPath is filled
 * by resolvePhotoPath just before loadPhoto uses it. Saving picture 0 also pushes a 512-pixel
 * square copy back into the contact.
 */
package app.avatar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import android.util.Log
import androidx.preference.PreferenceManager
import app.contacts.cache.ContactCache
import app.contacts.cache.ContactPhotoCache
import app.contacts.cache.ImageLoader
import com.bumptech.glide.request.target.Target
import com.google.i18n.phonenumbers.PhoneNumberUtil
import actions.ContactAction
import pictures.BuiltinPictures
import storage.CacheFiles
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.Normalizer
import java.util.Locale

class ContactAvatar(@JvmField val name: String, @JvmField val contactId: Long)
    : AvatarSource() {

    companion object {

    }

    /**
     * Builds searchKey from the name and phone number so one text query can match the name, its
     * keypad digits or any of three number formats.
     */
    constructor(miniContact: MiniContact) : this(miniContact.name, miniContact.id) {

        // Maps a lowercase letter to its phone-keypad digit; '+' maps to "0" and anything else,
        // digits and spaces included, is dropped.
        fun getLetterInT9(letter: Char): String {
            return when (letter) {
                'a', 'b', 'c' -> "2"
                'd', 'e', 'f' -> "3"
                'g', 'h', 'i' -> "4"
                'j', 'k', 'l' -> "5"
                'm', 'n', 'o' -> "6"
                'p', 'q', 'r', 's' -> "7"
                't', 'u', 'v' -> "8"
                'w', 'x', 'y', 'z' -> "9"
                '+' -> "0"
                else -> ""
            }
        }

        val locale = Locale.getDefault()
        val lowName = name.lowercase(locale)
        // NFD splits accented letters into a base letter plus combining marks, which the next line
        // strips, e.g. "josé" becomes "jose" and its keypad string "5673".
        val normalizedName = Normalizer.normalize(lowName, Normalizer.Form.NFD)
        val dediactricedName = normalizedName.replace(combiningPattern, "")
        var t9Search = ""

        for (char in dediactricedName) {
            t9Search += getLetterInT9(char)
        }

        var number = miniContact.phoneNumber
        // Parsed against the default locale's country; if parsing or formatting throws, the raw
        // number is kept instead, so both formatted fields always have a value.
        val internationalFormattedPhone: String = try {
            val phoneUtil = PhoneNumberUtil.getInstance()
            phoneUtil.format(phoneUtil.parse(number, Locale.getDefault().country), PhoneNumberUtil.PhoneNumberFormat.E164)
        } catch (e: Exception) {
            number
        }
        val nationalFormattedPhone: String = try {
            val phoneUtil = PhoneNumberUtil.getInstance()
            phoneUtil.format(phoneUtil.parse(number, Locale.getDefault().country), PhoneNumberUtil.PhoneNumberFormat.NATIONAL)
        } catch (e: Exception) {
            number
        }

        // Parts are joined with single spaces, e.g. "jose 5673" followed by the raw number, its
        // E.164 form and its national form.
        searchKey = "$dediactricedName $t9Search $number $internationalFormattedPhone $nationalFormattedPhone"
    }

    /**
     * Property initializers run before the secondary constructor body, so this pattern is ready
     * when the constructor uses it.
     */
    private val combiningPattern = Regex("\\p{InCombiningDiacriticalMarks}+")
    /**
     * Null until loadGroups first runs; after that the same cached list is returned on every call.
     */
    private var groups: ArrayList<CachedPhotoSource>? = null

    /**
     * Each group-membership data row of this contact yields one CachedPhotoSource with an empty
     * name and the group row id read from DATA1. A failed query or an unreadable row leaves the
     * list empty or short, and that result is cached all the same.
     */
    fun loadGroups(context: Context): ArrayList<CachedPhotoSource> {
        if (groups == null) {
            groups = run {
                val contactId = contactId
                val result = ArrayList<CachedPhotoSource>()
                try {
                    val whereClause = ContactsContract.Data.CONTACT_ID + " = ? AND " +
                            ContactsContract.Data.MIMETYPE + " = ?"
                    val whereArgs = arrayOf<String>(
                        contactId.toString(), CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE
                    )

                    val cursor = context.contentResolver.query(
                        ContactsContract.Data.CONTENT_URI,
                        arrayOf(ContactsContract.Data.DATA1),
                        whereClause, whereArgs, null
                    )

                    cursor?.use {
                        while (cursor.moveToNext()) {
                            try {
                                val type = cursor.getInt(cursor.getColumnIndex(ContactsContract.Data.DATA1))
                                try {
                                    Log.i("FSCI", "Type :$type")
                                } catch (e: Exception) { }
                                result.add(CachedPhotoSource("", type.toLong()))
                            } catch (e: Exception) { }
                        }
                    }


                } catch (e: Exception) {}
                result
            }
        }

        return groups!!
    }

    fun getRingtone(context: Context): Uri {
        val default = ""
        // A missing value or a failed read falls back to the empty string, which is what Uri.parse
        // then receives.
        val result = try {PreferenceManager.getDefaultSharedPreferences(
            context
        ).getString(prefixedKey("pRingtone"), default) ?: default} catch (e: Exception) { default }
        return Uri.parse(result)
    }

    /**
     * True only for a non-empty stored value that Uri.parse accepts without throwing.
     */
    fun hasRingtone(context: Context): Boolean {
        var ringtone = ""
        try {
            ringtone = PreferenceManager.getDefaultSharedPreferences(context).getString(prefixedKey("pRingtone"), "") ?: ""
        } catch (e: Exception) { }
        try {
            Uri.parse(ringtone)
        } catch (e: Exception) {
            return false
        }
        return ringtone != ""
    }

    fun isStarred(context: Context): Boolean {
        var result = false
        try {
            // Looks for any phone row of this contact with STARRED = 1; finding one row is enough,
            // and any query error leaves the result false.
            val cursor = context.contentResolver.query(
                CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(
                    ContactsContract.Data.CONTACT_ID,
                    CommonDataKinds.Phone.DISPLAY_NAME,
                    CommonDataKinds.Phone.STARRED
                ),
                CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + CommonDataKinds.Phone.STARRED + " = ?",
                arrayOf<String>(contactId.toString(), "1"),
                CommonDataKinds.Phone.DISPLAY_NAME
            )

            cursor?.use {
                if (cursor.moveToNext()) {
                    result = true
                }
            }


        } catch (e: Exception) {}
        return result
    }

    fun isSuperFavorite(context: Context): Boolean {
        // Reads a shared set under the unprefixed "pSuperFavorite" key and checks whether it holds
        // this contact id as a string; a missing set gives false.
        val favorites = PreferenceManager.getDefaultSharedPreferences(
            context
        ).getStringSet("pSuperFavorite", null)
        return favorites?.any { s -> s == contactId.toString() } ?: false
    }

    fun setRingtone(context: Context, uri: String) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = preferences.edit()
        editor.putString(prefixedKey("pRingtone"), uri)
        // commit writes synchronously, so a following getRingtone or hasRingtone call sees the new
        // value.
        editor.commit()
    }

    private var photoPath: String? = null
    /**
     * The data-row photo is tried only when the photo-file call throws; the outcome is stored in
     * photoPath, which loadPhoto reads right after a true return.
     */
    fun resolvePhotoPath(context: Context): Boolean {
        photoPath = try {ContactCache.loadPhotoFile(context, contactId)} catch (_: Exception) {
            try {ContactCache.loadPhotoFromData(context, contactId)} catch (_: Exception) {
                null
            }
        }
        return photoPath != null
    }

    override fun clearCache(context: Context) {
        // Removes the app's own pictures through the base class first, then the photo ContactCache
        // keeps for this contact id.
        super.clearCache(context)
        try {
            ContactCache.deleteContactPhoto(context, contactId)
        } catch (e: Exception) { }
    }

    override fun getBuiltinPicId(context: Context): Int {
        // The built-in picture choice is read under the default source's key
        val defaultSource: AvatarSource = UnknownPhotoSource(context)
        // The key ignores contactId, so every contact gets the same built-in picture id, and a
        // missing value gives 0.
        var p = 0
        try {
            p = PreferenceManager.getDefaultSharedPreferences(context).getInt(defaultSource.prefixedKey("pBuiltinPic"), 0)
        } catch (e: Exception) {
        }
        return BuiltinPictures.getPictureId(p)
    }

    /**
     * Obtient le chemin d'accès de l'image correspondant à l'avatar
     * @param pictureIndex Index de l'image (0 a 9, 0 étant l'image par défaut)
     * @return Le chemin d'accès à l'image, sous forme d'une chaine de caractères
     */
    override fun getPicturePath(context: Context, pictureIndex: Int): String {
        // The file name depends only on name and the index, so contacts with the same display name
        // map to the same picture files.
        val fileName = CacheFiles.getPictureFileName(name, pictureIndex)
        return CacheFiles.getCacheFile(context, fileName).absolutePath
    }

    override fun getGifPath(context: Context): String {
        // Stored under filesDir/data rather than the cache folder used for pictures and video;
        // that folder is created on first use.
        val path = name+"_p.gif"
        val folder = File(context.filesDir, "data")
        if (!folder.exists()) {folder.mkdirs();}

        val file = File(folder, path)

        return file.absolutePath
    }

    override fun getVideoPath(context: Context): String {
        // Built from the same base name as the pictures, with a "_p.mp4" suffix, inside the cache
        // folder.
        val imageFileName = CacheFiles.getBaseFileName(name) + "_p.mp4"
        return CacheFiles.getCacheFile(context, imageFileName).absolutePath
    }

    override val id: Long
        get() = contactId

    override fun getName(): String {
        return name
    }

    override fun getItems(context: Context): ArrayList<ContactAction> {
        return ContactCache.getPhoneNumbers(context, contactId)
    }

    override fun loadPhoto(
        context: Context, target: Target<Bitmap>, placeholderRes: Int, nullIfNone: Boolean,
        position: Int
    ): Boolean {
        // Order: own picture at position with group inheritance turned off, then the
        // contacts-provider photo, then the groups only when nullIfNone is true, and finally the
        // default source.
        var loaded = true
        if (hasPicture(context, position, false)) {
            ImageLoader.loadImageFile(
                context,
                getPicturePath(context, position), target, placeholderRes
            )
        } else if (resolvePhotoPath(context)) {
            ImageLoader.loadImageFile(context, photoPath!!, target, placeholderRes)
        } else {
            // any stops at the first group whose loadPhoto returns true; each group is asked with
            // nullIfNone set to false.
            val groupImage = nullIfNone &&
                loadGroups(context).any { it.loadPhoto(context, target, placeholderRes, false) }

            if (groupImage) {
                loaded = true
            } else {
                // Reached when nullIfNone is false or no group loaded an image.
                UnknownPhotoSource(context).loadPhoto(context, target, placeholderRes)
            }
        }
        return loaded
    }

    override fun getPhotoCount(): Int {
        return 0
    }

    override fun isAvailable(): Boolean {
        return true
    }

    /**
     * With inheritLowestAvailable, a group picture at the same position also counts; loadGroups
     * may query the contacts provider on first use.
     */
    override fun hasPicture(context: Context, position: Int, inheritLowestAvailable: Boolean): Boolean {
        // On vérifie si l'image existe dans le cache de l'application
        if (File(getPicturePath(context, position)).exists()) {
            return true
        }
        return inheritLowestAvailable && loadGroups(context).any { it.hasPicture(context, position) }

    }

    /**
     * Cette fonction sauvegarde le bitmap sous le nom de l'avatar
     * @param context Contexte de l'application
     * @param bitmap Le Bitmap à sauvegarder
     * @param position Index de l'image à enregistrer
     */
    override fun savePicture(context: Context, bitmap: Bitmap, position: Int): Boolean {

        var saved = true

        // On sauvegarde l'image dans le fichier
        val file = File(getPicturePath(context, position))
        try {
            val outputStream = FileOutputStream(file)

            // Written as WEBP at quality 90; if writing throws, false is returned before the
            // contact is touched.
            bitmap.compress(Bitmap.CompressFormat.WEBP, 90, outputStream)

            outputStream.flush()
            outputStream.close()
        } catch (e: Exception) {
            val msg = "impossible de sauvegarde le bitmap vers  ${file.absolutePath}"
            try {
                Log.e("FSCI", msg, e)
            } catch (e: Exception) {

            }
            return false
        }

        // Only the main picture at index 0 is copied into the contacts provider.
        if (position == 0) {
            // On enregistre le bitmap dans le contact correspondant si demandé
            try {
                saveContactPhoto(context)
            } catch (e: Exception) {
                val msg = "impossible de sauvegarde le bitmap pour $name"
                try {
                    Log.e("FSCI", msg, e)
                } catch (e: Exception) {

                }
                saved = false
            }
        }

        return saved
    }

    /**
     * Prefers this contact's own video, then the first group that has one, then the default
     * source's display path.
     */
    override fun getDisplayPath(context: Context): String {
        val videoPath = getVideoPath(context)
        if (File(videoPath).exists()) return videoPath

        for (source in loadGroups(context)) {
            if (source.hasVideo(context)) return source.getVideoPath(context)
        }

        return UnknownPhotoSource(context).getDisplayPath(context)
    }

    override fun toString(): String {
        return name
    }

    /**
     * Counts consecutive pictures from index 0, ten at most, and inherited group pictures count
     * too; e.g. pictures at 0, 1 and 3 give 2.
     */
    override fun countPictures(context: Context): Int {

        // On ne compte les images que si l'image par défaut existe
        if (hasPicture(context, 0, true)) {
            var count = 1
            for (i in 1 until 10) {
                // On arrête dès que l'on ne trouve pas une image
                if (hasPicture(context, i, true)) count++ else return count
            }
            return count
        }
        return 0
    }

    /**
     * Sauvegarde une image dans le répertoire de contacts. Ne fait rien en cas d'erreur.
     * @param context contexte de l'application
     */
    override fun saveContactPhoto(context: Context) {
        try {

            val preferences = PreferenceManager.getDefaultSharedPreferences(context)

            // Defaults to true, so the contact photo is written unless the user turned the setting
            // off.
            val save = preferences.getBoolean("savePicToAndroidPicture", true)
            if (save) {
                val paint = Paint()
                paint.isAntiAlias = true

                // On redimensionne le bitmap de façon a ce que son plus petit côté soit de 512px
                val bitmap = BitmapFactory.decodeFile(getPicturePath(context, 0))

                val ANDROID_THUMBNAIL_SIZE = 512f

                // Divides by the shorter side so it becomes 512; e.g. 1024×768 gives a scale of
                // about 0.667 and a 682×512 bitmap.
                val scale = ANDROID_THUMBNAIL_SIZE / if (bitmap.height > bitmap.width)
                    bitmap.width else bitmap.height

                val bitmap2 = Bitmap.createScaledBitmap(
                    bitmap,
                    (bitmap.width * scale).toInt(),
                    (bitmap.height * scale).toInt(),
                    true
                )

                // On découpe ensuite le bitmap de façon à avoir une image carré, où fig est centré
                val output = Bitmap.createBitmap(
                    ANDROID_THUMBNAIL_SIZE.toInt(),
                    ANDROID_THUMBNAIL_SIZE.toInt(), Bitmap.Config.RGB_565
                )

                // Integer halving of the overflow: for 682×512, offsetX is (682 - 512) / 2 = 85
                // and offsetY is 0.
                val offsetX: Float =
                    (if (bitmap2.height > bitmap2.width) 0 else (bitmap2.width - ANDROID_THUMBNAIL_SIZE.toInt()) / 2).toFloat()
                val offsetY: Float =
                    (if (bitmap2.height > bitmap2.width) (bitmap2.height - ANDROID_THUMBNAIL_SIZE.toInt()) / 2 else 0).toFloat()

                val canvas = Canvas(output)
                // Shifting the canvas left and up by the offsets makes the 512×512 output show the
                // middle of bitmap2; the RGB_565 output keeps no alpha.
                canvas.translate(-offsetX, -offsetY)
                canvas.drawBitmap(bitmap2, 0f, 0f, paint)

                if (!bitmap2.isRecycled) bitmap2.recycle()

                // On obtient le tableau de bytes de l'image finale
                val stream = ByteArrayOutputStream()

                // PNG is lossless, so the quality value of 100 has no effect; the resulting bytes
                // go to ContactCache.setContactPhoto.
                output.compress(Bitmap.CompressFormat.PNG, 100, stream)
                val byteArray = stream.toByteArray()

                // On stocke enfin l'image finale au format Android
                ContactCache.setContactPhoto(context, this, byteArray)

                if (!output.isRecycled) output.recycle()

                if (!bitmap2.isRecycled) bitmap2.recycle()
            }

        } catch (e: Exception) {
            try {
                Log.e("FSCI", "impossible sauver le contact, aaaaaaaaaah", e)
            } catch (e: Exception) {

            }
        }
        // Runs even when saving is switched off or failed, so the photo cache always drops its
        // entry for this contact.
        ContactPhotoCache.deleteCachedPhoto(context, this, true)
    }

    /**
     * A video always calls for a refresh; an own or inherited picture 0 or a contacts-provider
     * photo means none is needed; otherwise any group needing one decides, and the default source
     * has the last word.
     */
    override fun needsRefresh(context: Context) = when {
        hasVideo(context) -> true
        hasPicture(context, 0, true) -> false
        resolvePhotoPath(context) -> false
        loadGroups(context).any { it.needsRefresh(context) } -> true
        else -> UnknownPhotoSource(context).needsRefresh(context)
    }

    /**
     * Unavailable only when there is no video, picture or contact photo and every group is
     * unavailable; with no groups, all returns true on the empty list, so the default source
     * decides.
     */
    override fun isUnavailable(context: Context) = when {
        hasVideo(context) -> false
        hasPicture(context, 0, true) -> false
        resolvePhotoPath(context) -> false
        !loadGroups(context).all { it.isUnavailable(context) } -> false
        else -> UnknownPhotoSource(context).isUnavailable(context)
    }

    /**
     * The preference defaults to false, so names are shown unless the user hides them.
     */
    override fun showName(context: Context): Boolean {
        return !PreferenceManager.getDefaultSharedPreferences(
            context
        ).getBoolean("pHideNameForKnownContacts", false)
    }

    /**
     * The preference defaults to true, so the number stays hidden unless the user turns it on.
     */
    override fun showPhoneNumber(context: Context): Boolean {
        return !PreferenceManager.getDefaultSharedPreferences(
            context
        ).getBoolean("pHidePhoneNumberForKnownContacts", true)
    }
}
