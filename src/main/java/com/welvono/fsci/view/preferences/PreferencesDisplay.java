/*
 * Display settings screen that logs its creation, then loads its preferences from the display XML
 * resource.
 */
package com.welvono.fsci.view.preferences;

import android.os.Bundle;

import com.welvono.fsci.R;
import com.welvono.fsci.controller.service.FirebaseService;

/**
 * Settings d'affichage
 */
public class PreferencesDisplay extends PreferencesActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        FirebaseService.logOnCreate(this,"PreferencesDisplay","preference display");
		addPreferencesFromResource(R.xml.preferences_display);

	}
}
