/*
 * Reads and writes the app's settings and counters in the default shared preferences. These cover
 * design and speaker options, which call and message actions are enabled (with and without text to
 * speech), interstitial timestamps, rating and premium prompt dismissals, usage counts, per-widget
 * contact ids, consent flags and answer methods. Many getters query the store directly, while most
 * setters go through PreferenceService, which uses the same default store, so a value written one
 * way is read back the other. Day counts are derived from Date millisecond timestamps. A few
 * settings are parsed from stored strings and fall back to a fixed value on bad input.
 */
package com.welvono.fsci.controller.service.preference

import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import util.IntroductionChecks
import com.welvono.fsci.controller.service.ContactPreferenceService
import com.welvono.fsci.model.AnswerMethod
import com.welvono.fsci.model.contact.ContactEntity
import com.mopub.common.MoPub

import java.util.Date

object FSCIPreferenceService {
    /**
     * Writes through this object's own editor and commits synchronously, so the next getDesignFont
     * call sees the new font.
     */
    fun setDesignFont(context: Context, fontDevice: String) {
        val editor = getEditor(context)
        editor.putString("pDesignFont", fontDevice)
        editor.commit()
    }

    /**
     * Each call opens a fresh editor on the default preferences; changes stay pending until commit
     * is called on that same editor.
     */
    private fun getEditor(context: Context): SharedPreferences.Editor {
        return PreferenceManager.getDefaultSharedPreferences(context).edit()
    }

    fun isRoundButton(context: Context): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pDesignRoundButton", true)
    }

    fun isKenBurn(context: Context): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pKenBurn", false)
    }

    fun getDesignFont(context: Context): String {
        // The !! holds for an unset key because a non-null default is passed, so an unset font
        // reads as the default string.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pDesignFont", "@FONT_ROBOTO")!!
    }

    fun runOnStartup(context: Context): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pRunOnStartup", true)
    }

    fun isShowPreviewHint(context: Context): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pShowPreviewHint", true)
    }

    fun isSpeakerOnIncomingCalls(context: Context): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pSpeakerIncomingCalls", false)
    }

    fun isSpeakerOnOutgoingCalls(context: Context): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pSpeakerOutgoingCalls", false)
    }

    fun setPreviewHint(context: Context, value: Boolean) {
        PreferenceService.setBoolean(context, "pShowPreviewHint", value)
    }

    fun setChangeLogVersion(context: Context, versionCode: Int) {
        PreferenceService.setInt(context, "pChangeLogVersion", versionCode)
    }

    fun getChangeLogVersion(context: Context): Int {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pChangeLogVersion", 0)
    }

    /**
     * The four use-for checks share checkUsage, so with no saved pUsages set every one of them
     * returns true.
     */
    fun useForIncomingCall(context: Context): Boolean {
        return checkUsage(context, "incomingCall")
    }

    fun useForOutgoingCall(context: Context): Boolean {
        // The action string is compared exactly, spelling included, with the entries stored in
        // pUsages, so it must equal the entry saved for this action.
        return checkUsage(context, "outgroingCall")
    }

    fun useForTextMessage(context: Context): Boolean {
        return checkUsage(context, "textMessage")
    }

    fun useForMissedCall(context: Context): Boolean {
        return checkUsage(context, "missedCall")
    }

    /**
     * Check Preference Key with Action for the moment its Calling/TextMessage
     *
     * @param action2Check the action to check if allow or not
     *
     * @return true if the action is enabled or no usage has been saved, else false
     */
    private fun checkUsage(context: Context, action2Check: String): Boolean {
        // A null set means no choice was ever saved, which enables every action; a saved empty set
        // enables none. For example, a saved {"incomingCall"} gives true for "incomingCall" and
        // false for "missedCall".
        var actions: Set<String>? = PreferenceManager.getDefaultSharedPreferences(context).getStringSet("pUsages", null)

        if (actions == null) {
            return true
        } else {
            // Loop over all ticked actions
            for (action in actions) {
                if (action2Check == action)
                    return true
            }
        }
        return false
    }


    fun useTTSForIncomingCall(context: Context): Boolean {
        return checkTTSUsage(context, "incomingCall")
    }

    fun useTTSForOutgoingCall(context: Context): Boolean {
        return checkTTSUsage(context, "outgroingCall")
    }

    fun useTTSForMissedCall(context: Context): Boolean {
        return checkTTSUsage(context, "missedCall")
    }

    fun useTTSForUnknownContact(context: Context): Boolean {
        return checkTTSUsage(context, "unknownContact")
    }

    /**
     * Check Preference Key with Action for text to speech activation
     *
     * @param action2Check the action to check if allow or not
     *
     * @return true if text to speech is enabled for the action, else false
     */
    private fun checkTTSUsage(context: Context, action2Check: String): Boolean {
        // Unlike checkUsage, a missing pUsagesTTS set disables text to speech for every action, so
        // it stays off until an action is explicitly stored.
        val actions = PreferenceManager.getDefaultSharedPreferences(context).getStringSet("pUsagesTTS", null)

        if (actions != null) {

            // Loop over all ticked actions
            for (action in actions) {
                if (action2Check == action)
                    return true
            }
        }
        return false
    }

    /**
     * The three interstitial stamps are stored exactly as passed and read back as 0 when never
     * set; any comparison must use the same clock that produced the stored value.
     */
    fun setLastInterstitial(context: Context, elapsedRealtime: Long) {
        PreferenceService.setLong(context, "PARAM_LAST_INTERSTITIAL", elapsedRealtime)
    }

    fun getLastInterstitial(context: Context): Long {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("PARAM_LAST_INTERSTITIAL", 0)
    }

    fun setLastInterstitialActivity(context: Context, elapsedRealtime: Long) {
        PreferenceService.setLong(context, "PARAM_LAST_INTERSTITIAL_ACTIVITY", elapsedRealtime)
    }

    fun getLastInterstitialActivity(context: Context): Long {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("PARAM_LAST_INTERSTITIAL_ACTIVITY", 0)
    }

    fun getLastInterstitialLoad(context: Context): Long {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("PARAM_LAST_INTERSTITIAL_LOAD", 0)
    }

    fun setLastInterstitialLoad(context: Context, elapsedRealtime: Long) {
        PreferenceService.setLong(context, "PARAM_LAST_INTERSTITIAL_LOAD", elapsedRealtime)
    }

    fun setRatingRated(context: Context) {
        PreferenceService.setBoolean(context, "pRatingRated", true)
    }

    fun isRatingRated(context: Context): Boolean {
        return PreferenceService.getBoolean(context, "pRatingRated", false)
    }


    /**
     * Records the current wall-clock time in milliseconds as the first-use moment.
     */
    private fun setFirstUseRating(context: Context) {
        PreferenceService.setLong(context, "pRatingFirstUse", Date().time)
    }

    /**
     * When nothing is stored, this returns the current time without saving it, so repeated calls
     * differ until getDaysSinceFirstUse stores a value.
     */
    fun getFirstUse(context: Context): Long {
        return PreferenceService.getLong(context, "pRatingFirstUse", Date().time)
    }

    fun getDaysSinceFirstUse(context: Context): Float {
        // Zero marks an unset first-use time. The first call stores now and rereads it, so that
        // call reports about 0 days.
        var value = PreferenceService.getLong(context, "pRatingFirstUse", 0)

        if (value == 0L) {
            setFirstUseRating(context)
            value = PreferenceService.getLong(context, "pRatingFirstUse", 0)
        }

        // Milliseconds are divided by 86,400,000 as a Float, which keeps fractions; 129,600,000 ms
        // since first use gives 1.5 days.
        return (Date().time - value)/(1000*60*60*24).toFloat()
    }


    fun getRatingDaysSinceLastDismiss(context: Context): Float {
        // Long.MAX_VALUE marks "never dismissed". That case returns 0 days instead of the large
        // negative difference the subtraction would give.
        val lastDismiss = PreferenceService.getLong(context, "pRatingLastDismiss", Long.MAX_VALUE)
        if (lastDismiss == Long.MAX_VALUE)
            return 0f
        else
            return (Date().time - lastDismiss)/(1000*60*60*24).toFloat()
    }

    fun setRatingLastDismiss(context: Context) {
        PreferenceService.setLong(context, "pRatingLastDismiss", Date().time)
    }

    fun getRatingDismissCount(context: Context): Int {
        return PreferenceService.getInt(context, "pRatingDismissCount", 0)
    }


    /**
     * Uses the same sentinel and day arithmetic as the rating variant, but on its own key.
     */
    fun getPremiumDaysSinceLastDismiss(context: Context): Float {
        val lastDismiss = PreferenceService.getLong(context, "pPremiumLastDismiss", Long.MAX_VALUE)
        if (lastDismiss == Long.MAX_VALUE)
            return 0f
        else
            return (Date().time - lastDismiss)/(1000*60*60*24).toFloat()
    }

    fun setPremiumLastDismiss(context: Context) {
        PreferenceService.setLong(context, "pPremiumLastDismiss", Date().time)
    }

    fun getPremiumDismissCount(context: Context): Int {
        return PreferenceService.getInt(context, "pPremiumDismissCount", 0)
    }

    fun getPapaLauncherDismissCount(context: Context): Int {
        return PreferenceService.getInt(context, "pPapaLauncherDismissCount", 0)
    }


    fun incRatingDismissCount(context: Context) {
        // Reads and then writes in two separate preference accesses. An unset count starts at 0,
        // so the first call stores 1.
        val newVal = PreferenceService.getInt(context, "pRatingDismissCount", 0) + 1
        PreferenceService.setInt(context, "pRatingDismissCount", newVal)
    }

    fun incPremiumDismissCount(context: Context) {
        val newVal = PreferenceService.getInt(context, "pPremiumDismissCount", 0) + 1
        PreferenceService.setInt(context, "pPremiumDismissCount", newVal)
    }

    fun incPapaLauncherDismissCount(context: Context) {
        val newVal = PreferenceService.getInt(context, "pPapaLauncherDismissCount", 0) + 1
        PreferenceService.setInt(context, "pPapaLauncherDismissCount", newVal)
    }



    /**
     * pUsageNumber2 is read straight from the default store, the same store incUsageCount writes
     * through PreferenceService.
     */
    fun getUsageCount(context: Context): Int
    = PreferenceManager.getDefaultSharedPreferences(context).getInt("pUsageNumber2", 0)

    fun incUsageCount(context: Context) {
        PreferenceService.setInt(context, "pUsageNumber2", getUsageCount(context) + 1)
    }


    /**
     * Each widget gets its own key by appending its id, so widget 42 uses "pContactForWidget42";
     * -1 means no contact was saved for that widget.
     */
    fun getContactIdForWidgetId(context: Context, appWidgetId: Int): Long {
        return PreferenceService.getLong(context, "pContactForWidget$appWidgetId", -1)
    }

    fun setContactIdForWidgetId(context: Context, appWidgetId: Int, contactId: Long) {
        return PreferenceService.setLong(context, "pContactForWidget$appWidgetId", contactId)
    }

    fun isCrashlyticsAuthorized(context: Context): Boolean {
        return PreferenceService.getBoolean(context, "pCrashlyticsAuthorized", false)
    }

    fun isAnalyticsAuthorized(context: Context): Boolean {
        return PreferenceService.getBoolean(context, "pAnalyticsAuthorized", false)
    }

    /**
     * The int is stored without checking it against the PERSONALIZED_AD_ codes below.
     */
    fun setPersonalizedAdsAuthorized(context: Context, state: Int) {
        PreferenceService.setInt(context, "pPersonalizedAd", state)
    }


    /**
     * Codes for the pPersonalizedAd value written by setPersonalizedAdsAuthorized.
     */
    const val PERSONALIZED_AD_NOT_CHOOSEN = 0
    const val PERSONALIZED_AD_AUTHORIZED = 1
    const val PERSONALIZED_AD_NOT_AUTHORIZED = 2
    const val PERSONALIZED_AD_PREMIUM = 3

    /**
     * Returns false once IntroductionChecks reports that the consent load failed or the dialog was
     * shown once. Otherwise it defers to the MoPub personal information manager, and returns true
     * when that manager is null.
     */
    fun shouldShowConsentDialog(): Boolean {
        if (IntroductionChecks.loadMopubConsentFailedOrDisplayedOnce)
            return false
        val infoManager = MoPub.getPersonalInformationManager();
        if (infoManager != null) {
            return infoManager.shouldShowConsentDialog();
        }
        return true;
    }


    fun isButtonReversed(context: Context): Boolean {
        return PreferenceService.getBoolean(context, "pButtonReversed", false)
    }

    fun setButtonReversed(context: Context, value: Boolean) {
        PreferenceService.setBoolean(context, "pButtonReversed", value)
    }

    fun getGlobalAnswerMethod(context: Context): AnswerMethod {
        var result: AnswerMethod

        try {
            // valueOf throws for a name that matches no AnswerMethod constant, and getString
            // throws if the key holds another type. Both cases fall back to Undefined, which is
            // also what an unset key yields through its default.
            result = AnswerMethod.valueOf(PreferenceService.getString(context, "pAnswerMethod3", AnswerMethod.Undefined.toString()))
        } catch (_: Exception) {
            result = AnswerMethod.Undefined
        }

        return result
    }

    fun getGlobalTheme(context: Context): String {
        var result: String = ""

        try {
            // Any exception while reading, such as the key holding a non-string value, gives the
            // same result as an unset key.
            result = PreferenceService.getString(context, "pContactThemeId", "")
        } catch (_: Exception) {
            result = ""
        }

        return result
    }

    fun isShowCloseButton(context: Context): Boolean {
        return PreferenceService.getBoolean(context, "pShowCloseButton", false)
    }

    /**
     * After removal, every getter for this key returns its default again.
     */
    fun reset(context: Context, key: String) {
        val editor = getEditor(context)
        editor.remove(key)
        editor.commit()
    }

    fun getDialerBackgroundBitmap(context: Context): String {
        return PreferenceService.getString(context, "designDialerBackgroundBitmap", "")
    }

    fun getDialerVibrate(context: Context): Boolean {
        return PreferenceService.getBoolean(context, "designDialerVibrate", false)
    }

    fun getDialerVolume(context: Context): DialerVolume {
        // Values are string codes. An unset key reads as "1", so the default is Low, and any code
        // other than "1" to "3" gives NoSound.
        val value = PreferenceService.getString(context, "designDialerVolume", "1")

        return when (value) {
            "1" -> DialerVolume.Low
            "2" -> DialerVolume.Medium
            "3" -> DialerVolume.High
            else -> DialerVolume.NoSound
        }
    }


    /**
     * Reads pAnswerMethod3 through ContactPreferenceService for the given contact and applies the
     * same Undefined fallback as getGlobalAnswerMethod.
     */
    fun getAnswerMethodForContactEntity(context: Context, contact: ContactEntity): AnswerMethod {
        var result: AnswerMethod

        try {
            result = AnswerMethod.valueOf(ContactPreferenceService.getString(context,
                    contact,
                    "pAnswerMethod3",
                    AnswerMethod.Undefined.toString()))
        } catch (_: Exception) {
            result = AnswerMethod.Undefined
        }

        return result
    }


}
