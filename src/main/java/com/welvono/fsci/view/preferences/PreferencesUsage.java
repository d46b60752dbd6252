/*
 * Shows the usage preferences and keeps the incoming-SMS option in line with the RECEIVE_SMS
 * permission. Clicking the notification or run-on-startup entries refreshes the notification. On
 * API 23 and later, turning on incoming SMS asks for the permission, or sends the user to the
 * app's system settings once the request can no longer be shown. onRequestPermissionsResult and
 * refreshIncomingSmsPreference update both the checkbox and the stored pIncomingSMS value, so the
 * option is turned off whenever the permission is missing.
 */
package com.welvono.fsci.view.preferences;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.welvono.fsci.R;
import com.welvono.fsci.controller.service.FirebaseService;
import com.welvono.fsci.controller.service.NotificationService;
import com.welvono.fsci.controller.service.PreferenceService;

public class PreferencesUsage extends PreferencesActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		FirebaseService.logOnCreate(this, "PreferencesUsage", "preference usage");

		addPreferencesFromResource(R.xml.preferences_usage);
		// Runs here and again in onResume, so the checkbox is cleared if the permission was
		// revoked, including on the settings screen opened below.
		refreshIncomingSmsPreference();

		// Notification
		Preference pN = findPreference("pNotification2");
		pN.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference)
			{
				NotificationService.updateNotification(PreferencesUsage.this);
				return true;
			}
		});

		// RunOnStartup
		Preference pR = findPreference("pRunOnStartup");
		pR.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference)
			{
				NotificationService.updateNotification(PreferencesUsage.this);
				return true;
			}
		});

		// Incoming SMS
		Preference pI = findPreference("pIncomingSMS");
		pI.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference)
			{

				// Only a true value, meaning the option is now on, leads to a permission check;
				// turning it off needs nothing more.
				if (PreferenceService.getBoolean(PreferencesUsage.this, "pIncomingSMS", true))
				{
					// check android version
					if (Build.VERSION.SDK_INT >= 23)
					{
						// Runtime permission checks apply only from API 23; on older versions this
						// branch is skipped and the option stays on.
						if (ActivityCompat.checkSelfPermission(PreferencesUsage.this, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_DENIED)
						{
							// When it was never asked, or Android will still show the request dialog, ask
							// directly; otherwise the user must enable it in the app settings screen.
							if (ActivityCompat.shouldShowRequestPermissionRationale(PreferencesUsage.this, Manifest.permission.RECEIVE_SMS)
									|| !PreferenceService.getBoolean(PreferencesUsage.this, "pIncomingSMSAsked", false))
							{
								// Recorded before the request, so a later click with no rationale
								// to show goes to the settings screen instead of asking again.
								PreferenceService.setBoolean(PreferencesUsage.this, "pIncomingSMSAsked", true);
								// Request code 0 is the case handled in
								// onRequestPermissionsResult.
								ActivityCompat.requestPermissions(PreferencesUsage.this, new String[]{Manifest.permission.RECEIVE_SMS}, 0);
							} else
							{
								Toast.makeText(PreferencesUsage.this, getString(R.string.neededPermissionSMS), Toast.LENGTH_LONG).show();
								Intent intent = new Intent();
								intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								// A package URI with this app's name opens its own details page,
								// where the user can grant the permission.
								Uri uri = Uri.fromParts("package", getPackageName(), null);
								intent.setData(uri);
								startActivity(intent);
							}
						}
					}

				}
				return true;
			}
		});

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		refreshIncomingSmsPreference();
	}


	private void refreshIncomingSmsPreference()
	{
		// Only ever turns the option off; when the permission is granted, the user's stored choice
		// is left as it is.
		if (ActivityCompat.checkSelfPermission(PreferencesUsage.this, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_DENIED)
		{
			((CheckBoxPreference) findPreference("pIncomingSMS")).setChecked(false);
			PreferenceService.setBoolean(PreferencesUsage.this, "pIncomingSMS", false);
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults)
	{
		switch (requestCode)
		{
			case 0:
			{
				// grantResults is empty when the request was interrupted
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					((CheckBoxPreference) findPreference("pIncomingSMS")).setChecked(true);
					// The visible checkbox and the stored value are both set, so they always agree
					// after a request.
					PreferenceService.setBoolean(PreferencesUsage.this, "pIncomingSMS", true);
				} else
				{
					((CheckBoxPreference) findPreference("pIncomingSMS")).setChecked(false);
					PreferenceService.setBoolean(PreferencesUsage.this, "pIncomingSMS", false);
				}

				break;
			}
			// Other request codes are passed to the superclass.
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
