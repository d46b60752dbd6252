/*
 * Design settings screen built from preferences_design. It wires three clickable preferences: a
 * preview call, a reset of the design settings, and a font chooser. The chooser either stores a
 * device or Roboto font marker, or opens FilePickerActivity to pick a .ttf file. The path returned
 * by the picker comes back through onActivityResult under request code 0 and is stored as the
 * design font.
 */
package com.welvono.fsci.view.preferences;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.widget.Toast;

import com.welvono.fsci.R;
import com.welvono.fsci.controller.service.DesignService;
import com.welvono.fsci.controller.service.FSCIService;
import com.welvono.fsci.controller.service.FirebaseService;
import com.welvono.fsci.controller.service.PreferenceService;
import com.welvono.fsci.controller.tool.Tool;
import com.welvono.fsci.model.CallPreEvent;
import com.welvono.fsci.view.FilePickerActivity;

import java.util.ArrayList;

/**
 * Settings de design (apercu, reinitialisation, police)
 */
public class PreferencesDesign extends PreferencesActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        FirebaseService.logOnCreate(this,"PreferencesDesign","preference design");
		addPreferencesFromResource(R.xml.preferences_design);

		// Each preference is looked up by key and null-checked, so a key missing from the XML just
		// leaves that item without a listener.
		Preference mPrefTestWallpaper = (Preference) findPreference("designPreview");
		if (mPrefTestWallpaper != null) {
			mPrefTestWallpaper.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					// This preview event sets only a number and the preview flag, with no forced
					// contact.
					CallPreEvent callPreEvent = new CallPreEvent();

					callPreEvent.setNumber("123");
					callPreEvent.setPreview(true);

					FSCIService.getInstance(PreferencesDesign.this).onCall(callPreEvent);
					return true;
				}
			});
		}
		Preference mPrefTestReload = (Preference) findPreference("designReset");
		if (mPrefTestReload != null) {
			mPrefTestReload.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					// After resetting, the screen finishes and starts itself again, so the
					// preference views show the reset values.
					DesignService.getInstance(PreferencesDesign.this).resetSettings();
					finish();
					Intent intent = new Intent(getApplicationContext(), PreferencesDesign.class);
        			startActivity(intent);
					return true;
				}
			});
		}
		
		Preference mPrefSelectFont = (Preference) findPreference("designSelectFont");
		if (mPrefSelectFont != null) {					
			mPrefSelectFont.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					showFontDialog();								
					return true;					
				}
			});
		}	
		
	}

	/**
	 * Affiche la boite de dialogue de selection de la POLICE
	 */
	private void showFontDialog() {
		// Parametres
		CharSequence[] choiceArray = new CharSequence[]{	getString(R.string.designSelectFontDefault),
															getString(R.string.designSelectFontRoboto),
															getString(R.string.designSelectFontCustom) };
		
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog offers three options in this order: device font, Roboto, and a custom file.
        builder.setTitle(getString(R.string.preview));
       
        builder.setItems(choiceArray, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	switch (which){
            		case 0: // Default
            			// Built-in fonts are stored as marker strings, while a custom font is
            			// stored as a file path in onActivityResult.
            			PreferenceService.setDesignFont(PreferencesDesign.this, "@FONT_DEVICE");
            			break;
            		case 1: // Roboto
            			PreferenceService.setDesignFont(PreferencesDesign.this, "@FONT_ROBOTO");
            			break;
            		case 2: // Custom
            			pickCustomFont();
            			break;
            	}
            }
        });
        builder.create().show();
	}
	
	/**
	 * Premet de choisir une police de caractere customisee
	 */
    private void pickCustomFont() {
    	// Popup
        Toast.makeText(this, String.format("%s (%s)",getString(R.string.designSelectFontCustomHint),Tool.getBasePath(this)), Toast.LENGTH_LONG).show();

    	// File picker
    	Intent intent = new Intent(this, FilePickerActivity.class);
        // The picker opens at the app base path, the same path shown in the toast, and accepts
        // only .ttf files.
        intent.putExtra("file_path",Tool.getBasePath(this));
        ArrayList<String> fileList = new ArrayList<String>();
        fileList.add(".ttf");
        intent.putExtra("accepted_file_extensions", fileList);
        // Request code 0 is the one matched in onActivityResult.
        startActivityForResult(intent,0);
    }

    @Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 0:
			// A cancelled pick, or a result without a file_path extra, leaves the stored font
			// unchanged.
			if (resultCode == RESULT_OK) {
				if (data.hasExtra("file_path")) {
					data.getExtras();
					String path = data
							.getStringExtra("file_path");

					PreferenceService.setDesignFont(this, path);
				}
			}
			break;
		}
	}
}
