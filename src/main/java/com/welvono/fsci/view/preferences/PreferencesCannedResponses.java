/*
 * Settings screen for canned responses: it logs its creation with FirebaseService, then builds its
 * preferences from the canned-responses XML.
 */
package com.welvono.fsci.view.preferences;

import android.os.Bundle;

import com.welvono.fsci.R;
import com.welvono.fsci.controller.service.FirebaseService;

public class PreferencesCannedResponses extends PreferencesActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseService.logOnCreate(this,"PreferencesCannedResponses","preference canned responses");
        addPreferencesFromResource(R.xml.preferences_canned_responses);
    }
}
