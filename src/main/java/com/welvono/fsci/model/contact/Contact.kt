/*
 * Contact models a phone contact identified by name and id, and decides which media and labels
 * represent it. The secondary constructor builds a lowercase, unaccented lookup string that pairs
 * the name with its keypad digits and several forms of the phone number. Media resolution falls
 * through a fixed order: the contact's own video, its own picture files on disk, a photo read from
 * the contact database, its groups, and finally a PicturelessContact fallback. Groups are loaded
 * once and kept in the instance. Picture and video paths are built from the name, and an older
 * id-based file is renamed to that path when only the old one exists.
 */
package com.welvono.fsci.model.contact

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import androidx.preference.PreferenceManager

import com.bumptech.glide.request.target.Target
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.welvono.fsci.controller.service.BitmapService
import com.welvono.fsci.controller.service.ContactBDDService
import com.welvono.fsci.controller.service.ContactCacheService
import com.welvono.fsci.controller.service.ContactPreferenceService
import com.welvono.fsci.controller.service.ContactService
import com.welvono.fsci.controller.service.GroupBDDService
import com.welvono.fsci.controller.service.RingtoneService
import com.welvono.fsci.controller.service.SuperFavoritesService
import com.welvono.fsci.controller.tool.TelephonyTool
import com.welvono.fsci.lib2d.BuiltInRaw
import com.welvono.fsci.model.PhoneNumberWithLabel
import com.welvono.libcommon.controller.tool.LOG
import com.welvono.libcommon.controller.tool.Tool

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.Normalizer
import java.util.Locale

open class Contact : ContactEntity {
    final override val name: String
    final override val id: Long

    /**
     * Set as a side effect of isSDPictureAvailable, so glideBitmap calls that check before reading
     * this path; it keeps the last database result until the next check.
     */
    var contactBDDPictureFilePath: String? = null
    /**
     * Filled on the first getGroups call and reused afterwards, so later group changes are not
     * seen by this instance.
     */
    private lateinit var groups: ArrayList<Group>
    /**
     * Matches runs of combining marks, which NFD normalization splits away from their base
     * letters.
     */
    private val REGEX_UNACCENT = "\\p{InCombiningDiacriticalMarks}+".toRegex()

    constructor(name:String, id:Long):super() {
        this.name = name
        this.id = id
    }

    /**
     * Example: name "Zoé" becomes "zoe", then keypad digits "963", so the lookup starts "zoe 963 "
     * followed by the raw, E.164 and national forms of the number.
     */
    constructor(mc: MiniContact):this(mc.name, mc.id) {
        var name = this.name.lowercase(Locale.getDefault())
        name = name.unaccent()
        dialerLookup = name + " " + name.asPhoneNumber() + " "  +
                 mc.phoneNumber + " " +
                 getE164NumberFromString(mc.phoneNumber) + " " +
                 TelephonyTool.getNationalNumberFromString(mc.phoneNumber)
    }

    fun isSuperFavorite(context: Context): Boolean {
        return SuperFavoritesService.isContactSuperFavorite(context, id)
    }

    fun isFavorite(context: Context): Boolean {
        return ContactBDDService.isContactFavorite(context, this)
    }

    fun CharSequence.unaccent(): String {
        // NFD turns "é" into "e" plus a combining accent; the regex then removes the accent,
        // leaving "e".
        val temp = Normalizer.normalize(this, Normalizer.Form.NFD)
        return REGEX_UNACCENT.replace(temp, "")
    }

    fun CharSequence.asPhoneNumber():String{
        // Maps lowercase letters to their keypad digit and '+' to 0; other characters are dropped
        var res = ""
        // Example: "ana+1" gives "2620", because the digit 1 matches no branch.
        for(l in this) {
            when(l){
                'a','b','c' -> res += "2"
                'd','e','f' -> res += "3"
                'g','h','i' -> res += "4"
                'j','k','l' -> res += "5"
                'm','n','o' -> res += "6"
                'p','q','r','s' -> res += "7"
                't','u','v' -> res += "8"
                'w','x','y','z' -> res += "9"
                '+' -> res += "0"
            }
        }
        return res
    }

    /**
     * Numbers without a country code are parsed as belonging to the device locale's country; on
     * any parse or format failure the input string is returned unchanged.
     */
    fun getE164NumberFromString(sNumber:String ): String {
        var rc = sNumber
        try {
            val phoneUtil = PhoneNumberUtil.getInstance()
            val numberProto =
                phoneUtil.parse(sNumber, Locale.getDefault().country)
            rc = phoneUtil.format(
                numberProto,
                PhoneNumberUtil.PhoneNumberFormat.E164
            )
        } catch (e: Exception) {
        }
        return rc
    }

    fun getGroups(context: Context): ArrayList<Group> {
        // Queries the database only when the cache is empty.
        if (!::groups.isInitialized) groups = GroupBDDService.getGroupsIdFromContactId(context, id)
        return groups
    }

    override val type: Int
    get() = 0

    private fun hasPicture(context: Context): Boolean {
        val path = getContactPicturePath(context)
        return (path != null && File(path).exists()) || contactBDDPictureFilePath != null
    }

    private fun hasGroup(context: Context, checkgroup:Group):Boolean {
        for (group in getGroups(context)) {
            if (group.id == checkgroup.id) return true
        }
        return false
    }

    override val isCallable: Boolean
        get() = true

    /**
     * Any real media of this contact rules out the built-in animation; so does any group that
     * would not show it. Only when all pass does the PicturelessContact setting decide. Note that
     * isSDPictureAvailable queries the database and overwrites contactBDDPictureFilePath.
     */
    override fun willShowBuiltIn(context: Context): Boolean {
        if (isContactVideoAvailable(context)) return false
        if (isHDPictureAvailable(context)) return false
        if (isSDPictureAvailable(context)) return false
        for (group in getGroups(context)) {
            if (!group.willShowBuiltIn(context)) return false
        }
        val pic = PicturelessContact(context)
        return pic.willShowBuiltIn(context)
    }

    override fun getBuiltInGifRawResource(context: Context): Int {
        // The built-in animation choice is read from the PicturelessContact preferences rather
        // than this contact's, defaulting to index 0.
        val builtInPreferences = ContactPreferenceService.getInt(context,PicturelessContact(context),"pBuiltinPic",0)
        return BuiltInRaw.getBuiltInGifRawRes(builtInPreferences)
    }

    override fun willShowContactName(context: Context): Boolean {
        // Names are shown unless the hide option is set, since its default is false.
        return !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pHideNameForKnownContacts", false)
    }

    override fun willShowPhoneNumber(context: Context): Boolean {
        // Numbers are hidden by default because the hide option defaults to true.
        return !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pHidePhoneNumberForKnownContacts", true)
    }

    /**
     * Looks only at the file for slot picNum; groups are consulted only when allowGroupSearch is
     * true.
     */
    override fun isHDPictureAvailable(context: Context, picNum:Int, allowGroupSearch:Boolean): Boolean {
        if (File(getContactPicturePath(context, picNum)).exists()) return true
        if (allowGroupSearch) {
            for (group in getGroups(context)) {
                if (group.isHDPictureAvailable(context, picNum)) return true
            }
        }
        return false
    }

    /**
     * Open so subclasses can change the database lookup; the side effect on
     * contactBDDPictureFilePath is part of the result.
     */
    open fun isSDPictureAvailable(context: Context): Boolean {
        contactBDDPictureFilePath = ContactBDDService.getPhotoFromContactIdToFile(context, id, true)
        return (contactBDDPictureFilePath != null)
    }

    /**
     * Order: own HD file for picNum, then the database photo, then each group with its own group
     * search turned off, then the PicturelessContact image. Because the fallback always loads
     * something, the method returns true on every path.
     */
    override fun glideBitmap(context: Context, target: Target<Bitmap>, crossFade: Int, allowGroupSearch:Boolean, picNum:Int): Boolean {
        if (isHDPictureAvailable(context, picNum, false)) {
            ContactService.glideInto(context, getContactPicturePath(context, picNum), target, crossFade)
            return true
        }
        if (isSDPictureAvailable(context)) {
            ContactService.glideInto(context, contactBDDPictureFilePath, target, crossFade)
            return true
        }
        if (allowGroupSearch){
            for (group in getGroups(context)) {
                if (group.glideBitmap(context, target, crossFade, false)) return true
            }
        }
        val pic = PicturelessContact(context)
        pic.glideBitmap(context, target, crossFade)
        return true
    }

    /**
     * On success, slot 0 is also pushed to the system contact and its thumbnail cache is cleared;
     * any exception is logged and yields false.
     */
    override fun savePicture(context: Context, bytes: ByteArray, picNum:Int): Boolean {
        try {
            val f = File(getContactPicturePath(context, picNum))
            val out = BufferedOutputStream(FileOutputStream(f))
            out.write(bytes)
            out.flush()
            out.close()
            if (picNum==0) updateDefaultPicture(context)
            return true
        } catch (e: Exception) {
            LOG.e("impossible de sauvegarde le byte[] pour le contact " + name, e)
        }
        return false
    }

    /**
     * Writing is delegated to BitmapService; only when it reports success does slot 0 trigger
     * updateDefaultPicture.
     */
    override fun savePicture(context: Context, bitmap: Bitmap, picNum:Int): Boolean {
        if (BitmapService.savePictureToFile(bitmap, File(getContactPicturePath(context, picNum)))) {
            try {
                if (picNum==0) updateDefaultPicture(context)
                return true
            } catch (e: Exception) {
                LOG.e("impossible de sauvegarde le bitmap pour " + name, e)
                return false
            }
        }
        return false
    }

    /**
     * The Android contact is updated first, then the cached thumbnail info is cleared so it is
     * rebuilt from the new picture.
     */
    override fun updateDefaultPicture(context: Context) {
        BitmapService.savedPictureToAndroidContacts(context, this)
        ContactCacheService.clearThumbInfoCacheForContactEntity(context, this)
    }

    /**
     * Returns the path whether or not a file exists there. A legacy file named by id is moved only
     * when the name-based file is absent, and the parent directory is created so callers can write
     * directly.
     */
    override fun getContactPicturePath(context: Context, picNum:Int): String {
        val oldPath = Tool.getBasePath(context) + Tool.getOldFileNameWithoutPath(this.id, picNum)
        val path = Tool.getBasePath(context) + Tool.getFileNameWithoutPath(name, picNum)
        val oldF = File(oldPath)
        val f = File(path)
        if (oldF.exists() && !f.exists()) oldF.renameTo(f)
        if (f.parent!=null) File(f.parent).mkdirs()
        return path
    }

    /**
     * Built from the name alone, so two contacts sharing a name share a thumbnail file.
     */
    override fun getThumbFileName(context: Context):String {
        return Tool.getBasePath(context) + Tool.getThumbFileNameWithoutPath(name)
    }

    override fun getContactVideoPath(context: Context): String {
        val oldPath = Tool.getBasePath(context) + Tool.getOldVideoFileNameWithoutPath(this.id)
        val path = Tool.getBasePath(context) + Tool.getVideoFileNameWithoutPath(name)
        val oldF = File(oldPath)
        val f = File(path)
        if (oldF.exists() && !f.exists()) oldF.renameTo(f)
        if (f.parent!=null) File(f.parent).mkdirs()
        return path
    }

    /**
     * Unlike the video path, no legacy id-based file is migrated here.
     */
    override fun getContactVideoGifPath(context: Context): String {
        val path = Tool.getBasePath(context) + Tool.getVideoGifFileNameWithoutPath(name)
        val f = File(path)
        if (f.parent!=null) File(f.parent).mkdirs()
        return path
    }

    /**
     * The contact's own pictures take precedence over any group video, but a group video beats the
     * PicturelessContact choice.
     */
    override fun willShowAsVideo(context: Context): Boolean {
        if (isContactVideoAvailable(context)) return true
        if (isHDPictureAvailable(context)) return false
        if (isSDPictureAvailable(context)) return false
        for (group in getGroups(context)) {
            if (group.willShowAsVideo(context)) return true
        }
        val pic = PicturelessContact(context)
        return pic.willShowAsVideo(context)
    }

    /**
     * Returns the first existing video in order own, group, then the PicturelessContact search
     * result.
     */
    override fun searchVideoPath(context: Context): String {
        val p = getContactVideoPath(context)
        if (File(p).exists()) return p

        for (group in getGroups(context)) {
            if (group.isContactVideoAvailable(context)) return group.getContactVideoPath(context)
        }
        val pic = PicturelessContact(context)
        return pic.searchVideoPath(context)
    }

    /**
     * Counts consecutive picture slots after the default one, stopping at the first gap, so at
     * most 10. Example: if the default picture and slots 1 and 2 exist but slot 3 does not, the
     * result is 3; slots after the gap are ignored.
     */
    override fun slideShowCount(context: Context): Int {
        if (isHDPictureAvailable(context)){
            var res = 1
            for (i in 1..9) {
                if (isHDPictureAvailable(context,i)) res++
                else return res
            }
            return res
        }
        return 0
    }

    override fun toString(): String {
        return name
    }

    override fun getPhoneNumbers(context: Context): ArrayList<PhoneNumberWithLabel> {
        return ContactBDDService.getPhoneNumbersWithLabelsForContact(context, id)
    }

    /**
     * Errors from the database deletion are swallowed, so the files removed by the parent call
     * stay removed.
     */
    override fun deletePicture(context: Context) {
        super.deletePicture(context)
        try {
            ContactBDDService.deletePicture(context, id)
        } catch (e: Exception) {
        }
    }

    /**
     * Reports only whether the database lookup gave a path; it also writes the photo to a file.
     */
    fun hasBDDPicture(context: Context): Boolean {
        val cFile = ContactBDDService.getPhotoFromContactIdToFile(context, id, true) ?: return false
        return true
    }

    /**
     * False when the stored value fails to parse, when RingtoneService.fsciOverride is off, or
     * when no ringtone is stored, which is the empty default.
     */
    fun hasRingtone(context: Context):Boolean{
        val uri = ContactPreferenceService.getString(context,this, "pRingtone","")
        try {
            Uri.parse(uri)
        } catch (e: Exception) {
            return false
        }
        if (!RingtoneService.fsciOverride(context)) return false
        return (uri!="")
    }

    /**
     * With nothing stored, this parses the empty default into an empty Uri rather than returning
     * null.
     */
    fun getRingtoneUri(context: Context):Uri{
        val uri = ContactPreferenceService.getString(context,this, "pRingtone","")
        return Uri.parse(uri)
    }

    fun setRingtoneUri(context: Context, uri:String){
        ContactPreferenceService.setString(context,this, "pRingtone",uri)
    }

    companion object {
        /**
         * Lookup is delegated to ContactBDDService, and the declared return type is the broader
         * ContactEntity rather than Contact.
         */
        fun getFromNumber(context: Context, number:String): ContactEntity {
            return ContactBDDService.getContactByNumber(context, number)
        }
    }
}
