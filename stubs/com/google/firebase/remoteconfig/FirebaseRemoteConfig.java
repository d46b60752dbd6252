// Stands in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config, not served
// here). No Remote Config server is reached: a fetch fails, so only the in-app defaults apply.
// Only the members the project calls.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings;
    private int defaultsResource;

    private FirebaseRemoteConfig() {
    }

    /** The one Remote Config of the process. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Keeps the XML resource that holds the default values. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        // Unlike Firebase, which parses this XML into default values, this stub reads nothing from
        // it.
        defaultsResource = resourceId;
        return Tasks.forResult(null);
    }

    /** Fails: there is no server to fetch from. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forException(new IllegalStateException("No Remote Config server is reached"));
    }
}
