/*
 * Lets the user edit the three text lines shown for each call or SMS event and saves them to the
 * default shared preferences. onCreate wires up to four preference entries so that each opens
 * ScreenTextEditor, seeded with a title and the current lines from StringService, under its own
 * request code. When the editor returns, onActivityResult maps that request code back to a set of
 * three preference keys and writes the edited lines. The request codes passed to
 * startActivityForResult and the cases in the switch must stay in step, or edits are stored under
 * the wrong event.
 */
package com.welvono.fsci.view.preferences;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.welvono.fsci.R;
import com.welvono.fsci.controller.service.FirebaseService;
import com.welvono.fsci.controller.service.StringService;

public class PreferencesString extends PreferencesActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FirebaseService.logOnCreate(this, "PreferencesString", "preference string");

		addPreferencesFromResource(R.xml.preferences_string);
		
		// Each lookup is null-checked, so an entry left out of the XML resource just gets no
		// listener instead of crashing the screen.
		Preference pIC = findPreference("stringIncomingCall");
		if(pIC != null)
		{
			pIC.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
	            public boolean onPreferenceClick(Preference preference) {
	            	// The editor gets the title under "TITLE" and the current lines under "L1",
	            	// "L2" and "L3"; onActivityResult reads back the same three extra keys.
	            	Intent intent = new Intent(PreferencesString.this,ScreenTextEditor.class);
	            	intent.putExtra("TITLE", getString(R.string.previewIncomingCall));
	            	intent.putExtra("L1",   StringService.getInstance(PreferencesString.this).getIncomingCallLigne1());
	            	intent.putExtra("L2",   StringService.getInstance(PreferencesString.this).getIncomingCallLigne2());
	            	intent.putExtra("L3",   StringService.getInstance(PreferencesString.this).getIncomingCallLigne3());
	    			// Request code 0 selects the stringIncomingCallLigne keys in onActivityResult;
	    			// returning true marks the click as handled.
	    			startActivityForResult(intent,0);	            		            	
	                return true;
	            }
	        });
		}

		Preference pOC = findPreference("stringOutgoingCall");
		if(pOC != null)
		{
			pOC.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
	            public boolean onPreferenceClick(Preference preference) {
	            	Intent intent = new Intent(PreferencesString.this,ScreenTextEditor.class);
	            	intent.putExtra("TITLE", getString(R.string.previewOutgoingCall));
	            	intent.putExtra("L1",   StringService.getInstance(PreferencesString.this).getOutgoingCallLigne1());
	            	intent.putExtra("L2",   StringService.getInstance(PreferencesString.this).getOutgoingCallLigne2());
	            	intent.putExtra("L3",   StringService.getInstance(PreferencesString.this).getOutgoingCallLigne3());
	    			// Request code 1 selects the stringOutgoingCallLigne keys.
	    			startActivityForResult(intent,1);	            		            	
	                return true;
	            }
	         });
		}

		Preference pMC = findPreference("stringMissedCall");
		if(pMC != null)
		{
			pMC.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
	            public boolean onPreferenceClick(Preference preference) {
	            	Intent intent = new Intent(PreferencesString.this,ScreenTextEditor.class);
	            	intent.putExtra("TITLE", getString(R.string.previewMissedCall));
	            	intent.putExtra("L1",   StringService.getInstance(PreferencesString.this).getMissedCallLigne1());
	            	intent.putExtra("L2",   StringService.getInstance(PreferencesString.this).getMissedCallLigne2());
	            	intent.putExtra("L3",   StringService.getInstance(PreferencesString.this).getMissedCallLigne3());
	    			// Request code 4, not 2, selects the missed-call keys, because the codes
	    			// follow the switch cases in onActivityResult rather than the order of these
	    			// entries.
	    			startActivityForResult(intent,4);	            		            	
	                return true;
	            }
	         });
		}

		Preference pIS = findPreference("stringIncomingSms");
		if(pIS != null)
		{
			pIS.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
	            public boolean onPreferenceClick(Preference preference) {
	            	Intent intent = new Intent(PreferencesString.this,ScreenTextEditor.class);
	            	intent.putExtra("TITLE", getString(R.string.previewIncomingSMS));
	            	intent.putExtra("L1",   StringService.getInstance(PreferencesString.this).getIncomingSMSLigne1());
	            	intent.putExtra("L2",   StringService.getInstance(PreferencesString.this).getIncomingSMSLigne2());
	            	intent.putExtra("L3",   StringService.getInstance(PreferencesString.this).getIncomingSMSLigne3());
	    			// Request code 3 selects the stringIncomingSmsLigne keys, while the entry
	    			// clicked is stringIncomingSms.
	    			startActivityForResult(intent,3);	            		            	
	                return true;
	            }
	         });
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		
		// Only a RESULT_OK return saves anything, so a cancelled editor leaves the stored lines
		// unchanged; in that case the returned Intent is expected to carry the L1 to L3 extras.
		if(arg1 == Activity.RESULT_OK)
		{
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
			Bundle b =  arg2.getExtras();
			SharedPreferences.Editor editor = sharedPref.edit();
			String l1 = b.getString("L1");
			String l2 = b.getString("L2");
			String l3 = b.getString("L3");
			
			// A request code with no matching case writes no keys, and the commit below then has
			// nothing new to save.
			switch(arg0)
			{
				case 0:
					editor.putString("stringIncomingCallLigne1", l1);
					editor.putString("stringIncomingCallLigne2", l2);
					editor.putString("stringIncomingCallLigne3", l3);
					break;
				case 1:
					editor.putString("stringOutgoingCallLigne1", l1);
					editor.putString("stringOutgoingCallLigne2", l2);
					editor.putString("stringOutgoingCallLigne3", l3);
					break;				
				case 2:
					editor.putString("stringIncomingMailLigne1", l1);
					editor.putString("stringIncomingMailLigne2", l2);
					editor.putString("stringIncomingMailLigne3", l3);
					break;				
				case 3:
					editor.putString("stringIncomingSmsLigne1", l1);
					editor.putString("stringIncomingSmsLigne2", l2);
					editor.putString("stringIncomingSmsLigne3", l3);
					break;				
				case 4:
					editor.putString("stringMissedCallLigne1", l1);
					editor.putString("stringMissedCallLigne2", l2);
					editor.putString("stringMissedCallLigne3", l3);
					break;				
			}
			
	      // commit writes synchronously and returns whether it succeeded, and that result is not
	      // checked here.
	      editor.commit();			
		}
	}
}
