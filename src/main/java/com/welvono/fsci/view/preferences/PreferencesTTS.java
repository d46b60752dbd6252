/*
 * Checks whether text-to-speech voice data is installed and, if it is, speaks a confirmation.
 * Clicking the ttsCheck entry launches the platform's TTS data check. onActivityResult then either
 * creates a WrapTTS with this activity as its init listener or opens the data installer. onInit
 * speaks the confirmation or shows a toast.
 */
package com.welvono.fsci.view.preferences;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import com.welvono.fsci.R;
import com.welvono.fsci.controller.service.FirebaseService;
import com.welvono.fsci.controller.service.WrapTTS;

public class PreferencesTTS extends PreferencesActivity implements WrapTTS.OnInitListener {
	/**
	 * Assigned only after a passing data check, and onInit uses it to speak.
	 */
	private WrapTTS tts;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences_tts);

		FirebaseService.logOnCreate(this, "PreferencesTTS", "preference tts");

		Preference p = findPreference("ttsCheck");
		p.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {

				try {
					// Fails where TextToSpeech is not available
					Class.forName("android.speech.tts.TextToSpeech");

					Intent checkIntent = new Intent();
					checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
					// Request code 0 is the only code onActivityResult reacts to.
					startActivityForResult(checkIntent, 0);
				} catch (Exception e) {
					Toast.makeText(PreferencesTTS.this, getString(R.string.ttsUnavailable), Toast.LENGTH_LONG).show();
				}

				return true;
			}
		});
	}

	@Override
	protected void onActivityResult(int reqCode, int code, Intent data) {
		if (reqCode == 0) {
			if (code == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				Toast.makeText(this, getString(R.string.ttsAvailable), Toast.LENGTH_LONG).show();
				tts = new WrapTTS(PreferencesTTS.this, this);
			} else {
				// Any other check result opens the installer; if no activity handles that action,
				// startActivity throws and a toast is shown instead.
				try {
					Intent i = new Intent();
					i.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
					startActivity(i);
				} catch (Exception e) {
					Toast.makeText(PreferencesTTS.this, getString(R.string.ttsUnavailable), Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			// QUEUE_FLUSH drops anything already queued, so the confirmation plays at once.
			tts.speak(getString(R.string.ttsAvailable), TextToSpeech.QUEUE_FLUSH, null);
		} else {
			Toast.makeText(this, getString(R.string.ttsUnavailable), Toast.LENGTH_LONG).show();
		}

	}
}
