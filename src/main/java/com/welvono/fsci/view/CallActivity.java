/*
 * Activity that can be closed by an intent whose CALLACTIVITY_ACTION extra equals
 * CALLACTIVITY_FINISH, at launch or as a new intent to a running instance. Otherwise onCreate
 * picks a no-title-bar theme when the showStatusBar preference is true. onDestroy asks the window
 * to show the system UI again on Honeycomb and later.
 */
package com.welvono.fsci.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.welvono.fsci.controller.util.DebugLog;

public class CallActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		DebugLog.a();
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			DebugLog.a();
			DebugLog.a(extras.getString("CALLACTIVITY_ACTION"));
			String action = extras.getString("CALLACTIVITY_ACTION");
			if (action != null) {
				if (action.equals("CALLACTIVITY_FINISH")) {
					finish();
					// super.onCreate must run even when finishing, because Activity throws if a
					// subclass skips it.
					super.onCreate(savedInstanceState);
					return;
				}
			}
		}
		
		boolean showStatusBar =
				PreferenceManager.getDefaultSharedPreferences(this).getBoolean("showStatusBar", false);
		
		// The theme is chosen before super.onCreate so that it applies to the window being set up;
		// the preference defaults to false when unset.
		if (showStatusBar) {
			setTheme(android.R.style.Theme_NoTitleBar);
		}
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		//Turn on status bar
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    		View decorView = getWindow().getDecorView();
    		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    	}
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		DebugLog.a();
		Bundle extras = intent.getExtras();
		DebugLog.a();
		
		// An intent without extras, or with any other action, leaves the running instance open.
		if (extras != null) {
			DebugLog.a();
			DebugLog.a(extras.getString("CALLACTIVITY_ACTION"));
			String action = extras.getString("CALLACTIVITY_ACTION");
			if (action != null) {
				if (action.equals("CALLACTIVITY_FINISH")) {
					finish();
				}
			}
		}
	}
}
