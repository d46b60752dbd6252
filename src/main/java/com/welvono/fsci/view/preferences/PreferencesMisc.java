/*
 * Miscellaneous settings screen that logs its creation, then loads its preferences from the misc
 * XML.
 */
package com.welvono.fsci.view.preferences;

import android.os.Bundle;

import com.welvono.fsci.R;
import com.welvono.fsci.controller.service.FirebaseService;

/**
 * Settings divers
 */
public class PreferencesMisc extends PreferencesActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        FirebaseService.logOnCreate(this,"PreferencesMisc","preference misc");
		addPreferencesFromResource(R.xml.preferences_misc);
	}
}
