/*
 * Shows the video preference screen from its XML resource and logs the screen's creation through
 * FirebaseService before loading it.
 */
package com.welvono.fsci.view.preferences;

import android.os.Bundle;

import com.welvono.fsci.R;
import com.welvono.fsci.controller.service.FirebaseService;

public class PreferencesVideo extends PreferencesActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FirebaseService.logOnCreate(this, "PreferencesVideo", "preference video");

		addPreferencesFromResource(R.xml.preferences_video);
	}
}
