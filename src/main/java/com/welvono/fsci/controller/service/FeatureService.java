/*
 * Builds the ordered lists of Feature entries offered for a live call, for a missed call and for
 * choosing a canned response. Each entry pairs a localized title with a fixed integer code. The
 * first two builders read on/off switches from the default shared preferences, and every switch
 * defaults to true. The canned-response builder reads five message texts through
 * PreferenceService. Entries appear in the returned list in the order they are added, and one
 * shared instance is handed out by getInstance.
 */
package com.welvono.fsci.controller.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welvono.fsci.R;
import com.welvono.fsci.model.CallEvent;
import com.welvono.fsci.view.view.featurebar.Feature;

import java.util.ArrayList;
import java.util.List;

public class FeatureService {
    //region Singleton implement
    private static FeatureService instance = null;
    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static FeatureService getInstance() {
        if(instance == null) {
            instance = new FeatureService();
        }

        return instance ;
    }
    /**
     * Private, so the only way to get an instance is getInstance.
     */
    private FeatureService() {
    }
    //endregion

    public List<Feature> getFeaturesForCallEventDetail(Context ctx, CallEvent callEvent) {
        // The order of the checks below fixes the order of the list: mute ringer, speaker, canned
        // responses, read, then close.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);

        List<Feature> featureList = new ArrayList<>();
        // Mute ringer is offered only for an incoming call that is still ringing (not answered),
        // is not muted already, and has its switch on.
        if (callEvent.isIncomingCall() && !callEvent.isAnswered() && preferences.getBoolean("pFeatureMuteRinger", true) && !callEvent.isMuted()) {
            featureList.add(new Feature(ctx.getString(R.string.featureMuteRinger), 25));
        }
        // The speaker entry is shown for outgoing calls and answered incoming calls, and it offers
        // the opposite of the current state: when the speaker is on, the entry turns it off.
        if (callEvent.isOutgoing() || (callEvent.isIncomingCall() && callEvent.isAnswered())) {
            if (preferences.getBoolean("pFeatureSpeaker", true)) {
                if (callEvent.isOnSpeaker()) {
                    featureList.add(new Feature(ctx.getString(R.string.featureTurnSpeakerOff), 6));
                } else {
                    featureList.add(new Feature(ctx.getString(R.string.featureTurnSpeakerOn), 5));
                }
            }
        }
        // Canned responses are offered only while an incoming call is unanswered.
        if (callEvent.isIncomingCall() && !callEvent.isAnswered() && preferences.getBoolean("pFeatureCannedResponses", true)) {
            featureList.add(new Feature(ctx.getString(R.string.featureCannedResponses), 29));
        }
        // Read is offered in every case except an answered incoming call. An outgoing call passes
        // the first clause, and a ringing incoming call passes the second; an answered incoming
        // call fails both.
        if ((!callEvent.isIncomingCall() || !callEvent.isAnswered()) && preferences.getBoolean("pFeatureReadTTS", true)) {
            featureList.add(new Feature(ctx.getString(R.string.featureRead), 24));
        }
        // Close is added last, so when its switch is on it is always the final entry.
        if (preferences.getBoolean("pFeatureClose", true))
            featureList.add(new Feature(ctx.getString(R.string.featureClose), 0));
        return featureList;
    }

    /**
     * Holds at most the read and close entries, and returns an empty list when both switches are
     * off.
     */
    public List<Feature> getFeaturesForMissedCall(Context ctx) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);

        List<Feature> featureList = new ArrayList<>();
        if (preferences.getBoolean("pFeatureReadTTS", true)) {
            featureList.add(new Feature(ctx.getString(R.string.featureRead), 24));
        }
        if (preferences.getBoolean("pFeatureClose", true))
            featureList.add(new Feature(ctx.getString(R.string.featureClose), 0));
        return featureList;
    }


    /**
     * Always returns exactly five entries, one per canned-response slot, and does not check any
     * preference switch.
     */
    public List<Feature> getFeaturesForCannedResponses(Context context) {
        List<Feature> featureList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {

            String title = null;
            // Loop index i uses key number i+1, so index 0 reads pStringCannedResponse1. When a
            // slot has no stored text, it uses that slot's localized default.
            switch (i) {
                case 0:
                    title = PreferenceService.getString(context, "pStringCannedResponse1", context.getString(R.string.cannedResponse1Default));
                    break;
                case 1:
                    title = PreferenceService.getString(context, "pStringCannedResponse2", context.getString(R.string.cannedResponse2Default));
                    break;
                case 2:
                    title = PreferenceService.getString(context, "pStringCannedResponse3", context.getString(R.string.cannedResponse3Default));
                    break;
                case 3:
                    title = PreferenceService.getString(context, "pStringCannedResponse4", context.getString(R.string.cannedResponse4Default));
                    break;
                case 4:
                    title = PreferenceService.getString(context, "pStringCannedResponse5", context.getString(R.string.cannedResponse5Default));
                    break;
            }
            // The same text is passed as both the title and the third constructor argument.
            featureList.add(new Feature(title, 31, title));
        }
        return featureList;
    }
}
