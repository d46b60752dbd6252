/*
 * Facebook settings screen built from preferences_facebook. Clicking the fbPolicy preference opens
 * PolicyActivity.
 */
package com.welvono.fsci.view.preferences;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

import com.welvono.fsci.R;
import com.welvono.fsci.controller.service.FirebaseService;
import com.welvono.fsci.view.introduction.PolicyActivity;

/**
 * Settings Facebook
 */
public class PreferencesFacebook extends PreferencesActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        FirebaseService.logOnCreate(this,"PreferencesFacebook","preference facebook");
		addPreferencesFromResource(R.xml.preferences_facebook);

		// Policy
		final Preference myPref = (Preference) findPreference("fbPolicy");
		myPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference preference) {
				Intent intent = new Intent(getApplicationContext(), PolicyActivity.class);
				startActivity(intent);
				
				// Returning true marks the click as handled.
				return true;
			}
		});
	}
}
