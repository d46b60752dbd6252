/*
 * Static helpers over the app's default shared preferences: getters with fixed keys and defaults,
 * and setters that each write one value and commit it. Usage flags are kept as string sets:
 * pUsages for display and pUsagesTTS for speech. Interstitial and rating timestamps are stored in
 * milliseconds, counters are read and then incremented, and each widget can have its own contact
 * id. An unset key can mean on or off depending on the helper; for example, a missing pUsages
 * enables everything, while a missing pUsagesTTS enables nothing.
 */
package com.welvono.fsci.controller.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welvono.fsci.model.theme.FSCITheme;

import java.util.Date;
import java.util.Set;

public class PreferenceService {
    /**
     * The typeface cache is cleared before the new font name is stored, so no typeface cached for
     * the old font stays in the cache.
     */
    public static void setDesignFont(Context context, String value) {
        DesignService.clearTypefaceCache();
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString("pDesignFont", value);
        // commit writes synchronously, so the next read sees the new value.
        editor.commit();
    }

    /**
     * Each setter gets a fresh editor and commits only its own change.
     */
    private static SharedPreferences.Editor getEditor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit();
    }

    public static String getDesignFont(Context context) {
        // Returns "@FONT_ROBOTO" when no font has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pDesignFont", "@FONT_ROBOTO");
    }

    public static boolean isNotification(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pNotification2", false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Private; used by the timestamp and per-widget setters below.
     */
    private static void setLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putLong(key, value);
        editor.commit();
    }

    public static void setInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(key, value);
        editor.commit();
    }

    public static boolean runOnStartup(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pRunOnStartup", true);
    }

    public static boolean isShowPreviewHint(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pShowPreviewHint", true);
    }

    public static boolean isSpeakerOnIncomingCalls(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pSpeakerIncomingCalls", false);
    }

    public static boolean isSpeakerOnOutgoingCalls(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pSpeakerOutgoingCalls", false);
    }

    public static void setPreviewHint(Context context, boolean value) {
        setBoolean(context, "pShowPreviewHint", value);
    }

    public static void setChangeLogVersion(Context context, int value) {
        setInt(context, "pChangeLogVersion", value);
    }

    public static int getChangeLogVersion(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pChangeLogVersion", 0);
    }

    /**
     * Returns null when nothing is stored under pContactThemeId. Otherwise it builds a theme from
     * the stored JSON text.
     */
    public static FSCITheme getDefaultTheme(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String jsonThemeContent = preferences.getString("pContactThemeId", null);
        if(jsonThemeContent != null) {
            return new FSCITheme(jsonThemeContent);
        }
        else return null;
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    /**
     * Private; returns 0 for an unset key. It backs the dismiss counter below.
     */
    private static int getInt2(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void setString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key, value);
        editor.commit();
    }

    public static void setNotification(Context context, boolean value) {
        setBoolean(context, "pNotification2", value);
    }

    public static boolean useForIncomingCall(Context context) {
        return containsUsage(context, "incomingCall");
    }

    public static boolean useForOutgoingCall(Context context) {
        return containsUsage(context, "outgroingCall");
    }

    public static boolean useForTextMessage(Context context) {
        return containsUsage(context, "textMessage");
    }

    public static boolean useForMissedCall(Context context) {
        return containsUsage(context, "missedCall");
    }

    public static boolean useForUnknownContact(Context context) {
        return containsUsage(context, "unknownContact");
    }

    /**
     * When pUsages has never been stored, every usage counts as enabled and the method returns
     * true for any value. When the set exists, only its members return true. For example, with
     * {"incomingCall"}, useForIncomingCall is true and useForMissedCall is false.
     */
    private static boolean containsUsage(Context context, String value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Set<String> usages = preferences.getStringSet("pUsages", null);

        if (usages == null) return true;
        else {
            for (String usage : usages) {
                if (value.equals(usage)) return true;
            }

            return false;
        }
    }

    public static boolean useTTSForIncomingCall(Context context) {
        return containsUsageTTS(context, "incomingCall");
    }

    public static boolean useTTSForOutgoingCall(Context context) {
        return containsUsageTTS(context, "outgroingCall");
    }

    public static boolean useTTSForTextMessage(Context context) {
        return containsUsageTTS(context, "textMessage");
    }

    public static boolean useTTSForMissedCall(Context context) {
        return containsUsageTTS(context, "missedCall");
    }

    public static boolean useTTSForUnknownContact(Context context) {
        return containsUsageTTS(context, "unknownContact");
    }

    /**
     * Same lookup as containsUsage but on pUsagesTTS, with the opposite default: when the set is
     * absent, every value returns false.
     */
    private static boolean containsUsageTTS(Context context, String value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Set<String> usages = preferences.getStringSet("pUsagesTTS", null);

        if (usages == null) return false;
        else {
            for (String usage : usages) {
                if (value.equals(usage)) return true;
            }

            return false;
        }
    }

    /**
     * The interstitial timestamps are stored exactly as passed, and their getters return 0 when
     * nothing has been stored.
     */
    public static void setLastInterstitial(Context context, long lastInterstitialTime) {
        setLong(context, "PARAM_LAST_INTERSTITIAL", lastInterstitialTime);
    }

    public static long getLastInterstitial(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("PARAM_LAST_INTERSTITIAL", 0);
    }

    public static void setLastInterstitialActivity(Context context, long lastInterstitialTime) {
        setLong(context, "PARAM_LAST_INTERSTITIAL_ACTIVITY", lastInterstitialTime);
    }

    public static long getLastInterstitialActivity(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("PARAM_LAST_INTERSTITIAL_ACTIVITY", 0);
    }

    /**
     * A separate boolean switch, not a member of the pUsagesTTS set, with a default of off.
     */
    public static boolean useTTSForTextMessageRead(Context context) {
        return getBoolean(context, "pTtsUseForIncomingSMSRead", false);
    }

    public static long getLastInterstitialLoad(Context modalsActivity) {
        return PreferenceManager.getDefaultSharedPreferences(modalsActivity).getLong("PARAM_LAST_INTERSTITIAL_LOAD", 0);
    }

    public static void setLastInterstitialLoad(Context context, long lastInterstitialTime) {
        setLong(context, "PARAM_LAST_INTERSTITIAL_LOAD", lastInterstitialTime);
    }

    public static void setRatingRated(Context context) {
        setBoolean(context, "pRatingRated", true);
    }

    public static boolean isRatingRated(Context context) {
        return getBoolean(context, "pRatingRated", false);
    }

    /**
     * Stores the current time in milliseconds since the epoch.
     */
    public static void setFirstUse(Context context) {
        setLong(context, "pRatingFirstUse", new Date().getTime());
    }

    /**
     * Records first use lazily: the first call stores now and returns about 0. Later, if first use
     * was stored three days earlier, the difference is 259200000 ms, and 259200000 / 86400000
     * gives 3.0.
     */
    public static float getRatingDaysSinceFirstUse(Context c) {
        long firstUse = getLong(c, "pRatingFirstUse", 0);

        // If no date is set yet, set it
        if(firstUse == 0) {
            setFirstUse(c);
            // Reads the value back so that firstUse equals what was just committed.
            firstUse = getLong(c, "pRatingFirstUse", 0);
        }

        Date today = new Date();
        long diff = today.getTime() - firstUse;
        // 1000 * 60 * 60 * 24 = 86400000 (milliseconds in a day)
        return (float)diff / (float)86400000;
    }

    public static float getRatingDaysSinceLastDismiss(Context c) {
        // Long.MAX_VALUE marks "never dismissed", which returns 0. If the last dismissal was 12
        // hours ago, the result is 43200000 / 86400000 = 0.5.
        long lastDismiss = getLong(c, "pRatingLastDismiss", Long.MAX_VALUE);

        // If no date is set yet, return 0
        if(lastDismiss == Long.MAX_VALUE) return 0;

        Date today = new Date();
        long diff = today.getTime() - lastDismiss;
        // 1000 * 60 * 60 * 24 = 86400000 (milliseconds in a day)
        return (float)diff / (float)86400000;
    }

    public static void setLastDismiss(Context context) {
        setLong(context, "pRatingLastDismiss", new Date().getTime());
    }

    /**
     * Returns 0 until the first increment.
     */
    public static int getRatingDismissCount(Context c) {
        return getInt2(c, "pRatingDismissCount");
    }

    /**
     * Reads the current count and then commits count plus one; these are two separate preference
     * operations.
     */
    public static void incRatingDismissCount(Context c) {
        setInt(c, "pRatingDismissCount", getInt2(c, "pRatingDismissCount")+1);
    }

    /**
     * Returns 0 before the first incUsageCount call.
     */
    public static int getUsageCound(Context c) {
        return PreferenceManager.getDefaultSharedPreferences(c).getInt("pUsageNumber", 0);
    }

    public static void incUsageCount(Context c) {
        setInt(c, "pUsageNumber", getUsageCound(c)+1);
    }


    public static boolean isSMSContentHidden(Context c) {
        return getBoolean(c, "pSMSContentHidden", false);
    }

    /**
     * The key is built from the widget id; widget 7 uses "pContactForWidget7". Returns -1 when no
     * contact has been stored for that widget.
     */
    public static long getContactIdForWidgetId(Context context, int widgetId) {
        return getLong(context, "pContactForWidget"+widgetId, -1);
    }


    public static void setContactIdForWidgetId(Context context, int widgetId, long contactId) {
        setLong(context, "pContactForWidget"+widgetId, contactId);
    }
}
