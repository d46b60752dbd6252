/*
 * Ignores its argument and reads usage counters from the default shared preferences to show at
 * most one sheet. The MultiActionSheet appears when the rating rules pass; otherwise the
 * CallbackButtonSheet appears for non-Premium users who pass the premium rules. After that it
 * refreshes the options menu, posts a UiRunnable to the UI thread, and stores the UMP
 * ConsentInformation on AdHolder before requesting a consent update. FunctionAdapter lets it be
 * passed where a java.util.function.Function is expected.
 */
package app.bottombar;

import app.contacts.cache.AdHolder;
import app.contacts.cache.BillingStatus;
import app.contacts.cache.ConsentPreferenceHandler;
import app.contacts.cache.ConsentRequestAction;

import com.welvono.fsci.view.main.CallbackButtonSheet;
import com.welvono.fsci.view.main.MainActivity;
import com.welvono.fsci.view.main.MultiActionSheet;

import com.welvono.libcommon.controller.tool.LOG;

import usage.UsageStats;

import android.preference.PreferenceManager;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import tasks.UiRunnable;

import java.util.ArrayList;
import java.util.Date;

/**
 * Shows the startup prompt whose rating or premium conditions are met,
 * then requests a consent information update for MainActivity.
 */
public final class StartupFlow implements Function1 {
    /**
     * Supplies the preferences, the fragment manager and the consent context; a null activity
     * makes invoke throw.
     */
    public final MainActivity activity;

    public StartupFlow(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p0) {
        MainActivity.MainActivityCompanion mainActivityCompanion = MainActivity.Companion;
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        float fDaysSinceFirstUse = UsageStats.daysSinceFirstUse(mainActivity);
        String defaultSharedPreferencesName = PreferenceManager.getDefaultSharedPreferencesName(mainActivity);
        // Long.MAX_VALUE stands for "never dismissed".
        long lastDismiss = mainActivity.getSharedPreferences(defaultSharedPreferencesName, 0).getLong("pRatingLastDismiss", Long.MAX_VALUE);
        // 8.64E7 is milliseconds per day, so the result is in fractional days. Example: a
        // dismissal 36 hours ago gives 129600000 / 86400000 = 1.5. Never dismissed gives 0.0,
        // which only matters once dismissCount is above 0.
        float daysSinceLastDismiss = lastDismiss == Long.MAX_VALUE ? 0.0f : ((float) (new Date().getTime() - lastDismiss)) / 8.64E7f;
        boolean rated = mainActivity.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(mainActivity), 0).getBoolean("pRatingRated", false);
        int usageCount = mainActivity.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(mainActivity), 0).getInt("pUsageNumber2", 0);
        int dismissCount = mainActivity.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(mainActivity), 0).getInt("pRatingDismissCount", 0);
        LOG.d("daysSinceFirstUse : %f", Float.valueOf(fDaysSinceFirstUse));
        LOG.d("daysSyncLastDismiss : %f", Float.valueOf(daysSinceLastDismiss));
        LOG.d("rated : %s", rated ? "1" : "0");
        LOG.d("usageCount : %d", Integer.valueOf(usageCount));
        LOG.d("dismissCount : %d", Integer.valueOf(dismissCount));
        // The rating sheet shows only when all of these hold: not yet rated, at least 3 days since
        // first use, at least 9 uses, fewer than 3 dismissals, and at least a day since the last
        // dismissal if there was one. Example: 5 days, 12 uses and 1 dismissal 0.5 days ago fails
        // the last rule.
        boolean showRating = !(rated || rated || fDaysSinceFirstUse < 3.0f || usageCount < 9 || dismissCount >= 3 || (dismissCount > 0 && daysSinceLastDismiss < 1.0f));
        if (showRating) {
            MultiActionSheet.Companion.getClass();
            new MultiActionSheet().show(mainActivity.getSupportFragmentManager(), "PermissionsDialogFragment");
        } else {
            // Stays 0 for Premium users, so they never see the premium sheet.
            int showPremium = 0;
            if (BillingStatus.getStatus() != BillingStatus.Status.Premium) {
                float fDaysSinceFirstUse2 = UsageStats.daysSinceFirstUse(mainActivity);
                String defaultSharedPreferencesName2 = PreferenceManager.getDefaultSharedPreferencesName(mainActivity);
                // Same day arithmetic as the rating check, but on the premium dismissal keys; the
                // usage counter is the same pUsageNumber2.
                long premiumLastDismiss = mainActivity.getSharedPreferences(defaultSharedPreferencesName2, 0).getLong("pPremiumLastDismiss", Long.MAX_VALUE);
                float daysSincePremiumDismiss = premiumLastDismiss == Long.MAX_VALUE ? 0.0f : ((float) (new Date().getTime() - premiumLastDismiss)) / 8.64E7f;
                int premiumUsageCount = mainActivity.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(mainActivity), 0).getInt("pUsageNumber2", 0);
                int premiumDismissCount = mainActivity.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(mainActivity), 0).getInt("pPremiumDismissCount", 0);
                LOG.d("daysSinceFirstUse : %f", Float.valueOf(fDaysSinceFirstUse2));
                LOG.d("daysSyncLastDismiss : %f", Float.valueOf(daysSincePremiumDismiss));
                LOG.d("usageCount : %d", Integer.valueOf(premiumUsageCount));
                LOG.d("dismissCount : %d", Integer.valueOf(premiumDismissCount));
                // Premium rules are at least 4 days since first use, at least 7 uses and fewer
                // than 3 dismissals.
                if (!(fDaysSinceFirstUse2 < 4.0f) && premiumUsageCount >= 7 && premiumDismissCount < 3) {
                    // The xor with true negates the recent-dismissal test, so a dismissal less
                    // than a day ago blocks the sheet. Example: 6 days, 8 uses and 0 dismissals
                    // give 1.
                    showPremium = (premiumDismissCount > 0 && daysSincePremiumDismiss < 1.0f) ^ true ? 1 : 0;
                }
            }
            if (showPremium != 0) {
                CallbackButtonSheet.Companion callbackButtonSheetCompanion = CallbackButtonSheet.Companion;
                // Lets the sheet call MainActivity.onDialogDismiss.
                ActivityCallback callback = new ActivityCallback(mainActivity);
                callbackButtonSheetCompanion.getClass();
                new CallbackButtonSheet(callback).show(mainActivity.getSupportFragmentManager(), "PremiumBottomDialogFragment");
            }
        }
        // This step and the ones after it run whichever sheet, if any, was shown.
        mainActivity.invalidateOptionsMenu();
        mainActivity.runOnUiThread(new UiRunnable(1, mainActivity));
        // The same job object goes to both the success handler and the failure handler.
        NoOpCallback isCompleteJob = new NoOpCallback();
        ArrayList testDeviceIds = new ArrayList();
        mainActivity.getApplicationContext();
        testDeviceIds.add("050C632EA965FB526A7D669A357D1BB0");
        // Request parameters built with default settings.
        ConsentRequestParameters.Builder parametersBuilder = new ConsentRequestParameters.Builder();
        ConsentRequestParameters requestParameters = parametersBuilder.build();
        // Replaces the static AdHolder field on every call; the local below is read back from it.
        AdHolder.consentInformation = UserMessagingPlatform.getConsentInformation(mainActivity);
        ConsentInformation consentInformation = AdHolder.consentInformation;
        // throwUninitializedPropertyAccessException always throws, so the following throw is never
        // reached.
        if (consentInformation == null) {
            Intrinsics.throwUninitializedPropertyAccessException("consentInformation");
            throw null;
        }
        // Asynchronous: ConsentRequestAction gets the activity and the job on success, and
        // ConsentPreferenceHandler gets the job on failure.
        consentInformation.requestConsentInfoUpdate(mainActivity, requestParameters, new ConsentRequestAction(mainActivity, isCompleteJob), new ConsentPreferenceHandler(isCompleteJob));
        return Unit.INSTANCE;
    }
}
