package usage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.Date;

/**
 * How long and how often the app has been used, kept in the default preferences: the time of the
 * first start ("pRatingFirstUse") and the number of starts ("pUsageNumber2"). The startup prompts
 * read them.
 */
public final class UsageStats {

    private UsageStats() {
    }

    /**
     * Counts one start of the main screen; the first start also records the first-use time.
     */
    public static void countStart(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // 0 means no first use is stored, so only the first start stamps the time.
        if (prefs.getLong("pRatingFirstUse", 0L) == 0L) {
            editor.putLong("pRatingFirstUse", new Date().getTime());
        }
        // A missing count reads as 0, so the first start stores 1.
        editor.putInt("pUsageNumber2", prefs.getInt("pUsageNumber2", 0) + 1);
        // commit writes at once and blocks, so the values are stored by the time this returns.
        editor.commit();
    }

    /**
     * Fractional days since the first use (129,600,000 ms gives 1.5). When no first use is stored
     * yet, now is stored, so the answer is about 0.
     */
    public static float daysSinceFirstUse(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long firstUse = prefs.getLong("pRatingFirstUse", 0L);
        if (firstUse == 0L) {
            firstUse = new Date().getTime();
            // Storing now means later calls measure from this moment.
            prefs.edit().putLong("pRatingFirstUse", firstUse).commit();
        }
        // 8.64E7 is the number of milliseconds in a day; a clock set back gives a negative result.
        return (float) (new Date().getTime() - firstUse) / 8.64E7f;
    }
}
