/*
 * Builds the app's settings screen from several preference XML files and wires its buttons and
 * switches. Some buttons launch ScreenTextEditor or the text-to-speech check with request codes,
 * and onActivityResult turns the results into shared-preference writes or a toast or installer
 * launch. The pNotification2 switch starts or stops FSCIAndroidService. newInstance passes a root
 * key so a sub-screen can be shown as its own fragment, and the activity title follows the title
 * of the screen being shown.
 */
package com.welvono.fsci.view.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.annotation.Nullable;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceScreen;
import android.support.v7.preference.XpPreferenceFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.welvono.fsci.R;
import com.welvono.fsci.controller.service.FSCIAndroidService;
import com.welvono.fsci.controller.service.StringService;
import com.welvono.fsci.controller.tool.Tool;

import net.xpece.android.support.preference.ColorPreference;
import net.xpece.android.support.preference.ListPreference;
import net.xpece.android.support.preference.MultiSelectListPreference;
import net.xpece.android.support.preference.PreferenceCategory;
import net.xpece.android.support.preference.PreferenceDividerDecoration;
import net.xpece.android.support.preference.PreferenceScreenNavigationStrategy;
import net.xpece.android.support.preference.SeekBarPreference;

public class SettingsFragment extends XpPreferenceFragment {
    private static final String tag = SettingsFragment.class.getSimpleName();

    /**
     * A preference value change listener that updates the preference's summary
     * to reflect its new value.
     */
    private static Preference.OnPreferenceChangeListener summaryUpdateListener = (preference, value) -> {
        // The string form is worked out before the type checks because the list, multi-select and
        // fallback branches all use it.
        String stringValue = value.toString();

        if (preference instanceof SeekBarPreference) {
            SeekBarPreference seekBarPreference = (SeekBarPreference) preference;
            // A seek bar keeps its summary and shows its value in the info text instead, so a
            // value of 40 is shown as "40%".
            seekBarPreference.setInfo(((int) value) + "%");

        } else if (preference instanceof ColorPreference) {
            ColorPreference colorPreference = (ColorPreference) preference;
            int color = (int) value;
            // A color that is not among the preference's choices has no name, so the summary is
            // cleared rather than left stale.
            if (colorPreference.findIndexOfValue(color) < 0) {
                preference.setSummary(null);
            } else {
                preference.setSummary(colorPreference.getNameForColor(color));
            }

        } else if (preference instanceof ListPreference) {
            // For list preferences, look up the correct display value in
            // the preference's 'entries' list.
            ListPreference listPreference = (ListPreference) preference;
            int index = listPreference.findIndexOfValue(stringValue);

            // Set the summary to reflect the new value.
            preference.setSummary(
                    index >= 0
                            ? listPreference.getEntries()[index]
                            : null);

        } else if (preference instanceof MultiSelectListPreference) {
            // Strip the surrounding brackets of the set's string representation.
            preference.setSummary(stringValue.trim().substring(1, stringValue.length() - 1));

        } else {
            // For all other preferences, set the summary to the value's
            // simple string representation.
            preference.setSummary(stringValue);
        }
        // Returning true accepts the change, so the new value is stored as well as shown.
        return true;
    };

    /**
     * The root key is stored under the argument name that PreferenceFragmentCompat reads for its
     * root, so the new fragment opens on the sub-screen with that key.
     */
    public static SettingsFragment newInstance(String rootKey) {
        Bundle args = new Bundle();
        args.putString("android.support.v7.preference.PreferenceFragmentCompat.PREFERENCE_ROOT", rootKey);

        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String[] getCustomDefaultPackages() {
        return new String[]{"com.androminigsm.fscifree"};
    }

    /**
     * Request codes 0 to 4 come from the text editor buttons and code 5 comes from the
     * text-to-speech check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The text-to-speech result is handled whatever the result code is, before the RESULT_OK
        // test that guards the editor results.
        if (requestCode == 5) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                Toast.makeText(getContext(), getString(R.string.ttsAvailable), Toast.LENGTH_LONG).show();
            } else {
                // Any result other than a pass, including a cancelled check, opens the voice data
                // installer.
                Intent installIntent = new Intent();
                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(installIntent);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            Context context = getContext();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            SharedPreferences.Editor editor = prefs.edit();
            // The editor is expected to return its three lines as the extras L1, L2 and L3, the
            // same keys the buttons below use to send them in.
            Bundle b = intent.getExtras();

            String line1 = b.getString("L1");
            String line2 = b.getString("L2");
            String line3 = b.getString("L3");

            // The request code chooses which set of three keys gets the lines: 0 incoming call, 1
            // outgoing call, 2 incoming mail, 3 incoming SMS and 4 missed call.
            switch (requestCode) {
                case 0:
                    editor.putString("stringIncomingCallLigne1", line1);
                    editor.putString("stringIncomingCallLigne2", line2);
                    editor.putString("stringIncomingCallLigne3", line3);
                    break;
                case 1:
                    editor.putString("stringOutgoingCallLigne1", line1);
                    editor.putString("stringOutgoingCallLigne2", line2);
                    editor.putString("stringOutgoingCallLigne3", line3);
                    break;
                case 2:
                    editor.putString("stringIncomingMailLigne1", line1);
                    editor.putString("stringIncomingMailLigne2", line2);
                    editor.putString("stringIncomingMailLigne3", line3);
                    break;
                case 3:
                    editor.putString("stringIncomingSmsLigne1", line1);
                    editor.putString("stringIncomingSmsLigne2", line2);
                    editor.putString("stringIncomingSmsLigne3", line3);
                    break;
                case 4:
                    editor.putString("stringMissedCallLigne1", line1);
                    editor.putString("stringMissedCallLigne2", line2);
                    editor.putString("stringMissedCallLigne3", line3);
                    break;
            }

            // commit writes synchronously. An OK result with any other request code reaches it
            // with an empty edit and changes nothing.
            editor.commit();
        }
    }

    @Override
    public void onCreatePreferences2(Bundle savedInstanceState, String rootKey) {
        // The general file must be inflated first because it holds the sub-screens that
        // findPreference looks up by key below. Without it each lookup would find nothing to
        // inflate into.
        addPreferencesFromResource(R.xml.pref_general);

        getPreferenceManager().inflateFromResource(getContext(), R.xml.pref_usage, (PreferenceScreen) findPreference("subScreenUsage"));

        getPreferenceManager().inflateFromResource(getContext(), R.xml.pref_troubleshoot, (PreferenceScreen) findPreference("subScreenTroubleshoot"));

        getPreferenceManager().inflateFromResource(getContext(), R.xml.pref_string, (PreferenceScreen) findPreference("subScreenStrings"));

        getPreferenceManager().inflateFromResource(getContext(), R.xml.pref_design, (PreferenceScreen) findPreference("subScreenDesign"));

        getPreferenceManager().inflateFromResource(getContext(), R.xml.pref_misc, (PreferenceScreen) findPreference("subScreenMisc"));

        getPreferenceManager().inflateFromResource(getContext(), R.xml.pref_feature_button, (PreferenceScreen) findPreference("subScreenFeatureButton"));

        Preference button;

        // Each text button opens ScreenTextEditor with a title and the three lines currently
        // returned by StringService. The request code it uses picks the matching keys in
        // onActivityResult.
        button = findPreference("stringIncomingCall");
        if (button != null) {
            button.setOnPreferenceClickListener(preference -> {
                Intent intent = new Intent(getContext(), ScreenTextEditor.class);
                intent.putExtra("TITLE", getString(R.string.stringsIncomingCall));
                intent.putExtra("L1", StringService.getIncomingCallLigne1(getContext()));
                intent.putExtra("L2", StringService.getIncomingCallLigne2(getContext()));
                intent.putExtra("L3", StringService.getIncomingCallLigne3(getContext()));
                // Code 0 stores the edited lines under stringIncomingCallLigne1 to 3.
                startActivityForResult(intent, 0);
                return true;
            });
        }

        button = findPreference("stringOutgoingCall");
        if (button != null) {
            button.setOnPreferenceClickListener(preference -> {
                Intent intent = new Intent(getContext(), ScreenTextEditor.class);
                intent.putExtra("TITLE", getString(R.string.stringsOutgoingCall));
                intent.putExtra("L1", StringService.getOutgoingCallLigne1(getContext()));
                intent.putExtra("L2", StringService.getOutgoingCallLigne2(getContext()));
                intent.putExtra("L3", StringService.getOutgoingCallLigne3(getContext()));
                startActivityForResult(intent, 1);
                return true;
            });
        }

        button = findPreference("stringMissedCall");
        if (button != null) {
            button.setOnPreferenceClickListener(preference -> {
                Intent intent = new Intent(getContext(), ScreenTextEditor.class);
                intent.putExtra("TITLE", getString(R.string.stringsMissedCall));
                intent.putExtra("L1", StringService.getMissedCallLigne1(getContext()));
                intent.putExtra("L2", StringService.getMissedCallLigne2(getContext()));
                intent.putExtra("L3", StringService.getMissedCallLigne3(getContext()));
                // The missed call editor uses code 4, not the next number in order, so its result
                // lands in the stringMissedCall keys.
                startActivityForResult(intent, 4);
                return true;
            });
        }

        button = findPreference("stringIncomingSms");
        if (button != null) {
            button.setOnPreferenceClickListener(preference -> {
                Intent intent = new Intent(getContext(), ScreenTextEditor.class);
                intent.putExtra("TITLE", getString(R.string.stringsIncomingSMS));
                intent.putExtra("L1", StringService.getIncomingSMSLigne1(getContext()));
                intent.putExtra("L2", StringService.getIncomingSMSLigne2(getContext()));
                intent.putExtra("L3", StringService.getIncomingSMSLigne3(getContext()));
                // Code 3 maps to the stringIncomingSms keys.
                startActivityForResult(intent, 3);
                return true;
            });
        }

        // Below Lollipop the text-to-speech category is emptied and hidden. Otherwise ttsCheck
        // starts the voice data check, and its answer comes back as request 5.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ((PreferenceCategory) findPreference("categoryTTS")).removeAll();
            findPreference("categoryTTS").setVisible(false);
        } else {
            findPreference("ttsCheck").setOnPreferenceClickListener(preference -> {
                Intent intent = new Intent();
                intent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
                startActivityForResult(intent, 5);
                return true;
            });
        }

        // Starts or stops the service to match newValue; the service
        // object is built only to get its class.
        findPreference("pNotification2").setOnPreferenceChangeListener((preference, newValue) -> {
            FSCIAndroidService service = new FSCIAndroidService(getContext());
            Intent serviceIntent = new Intent(getContext(), service.getClass());
            // Boolean.TRUE.equals treats null or any non-Boolean value as off, so the service is
            // stopped in those cases.
            if (Boolean.TRUE.equals(newValue)) getContext().startService(serviceIntent);
            else getContext().stopService(serviceIntent);

            // Returning true lets the switch keep its new state.
            return true;
        });

        // Titles the five canned response entries, pStringCannedResponse1 to 5. For i = 0 the key
        // is pStringCannedResponse1 and the title is formatted with 1. A key that is not present
        // is skipped.
        for (int i = 0; i < 5; i++) {
            Preference cannedButton = findPreference(String.format("pStringCannedResponse%d", i + 1));

            if (cannedButton != null) {
                cannedButton.setTitle(getString(R.string.cannedResponse, i + 1));
            }
        }

        // The fbPolicy and subScreenPolicy entries both open the policy through Tool.onPolicy.
        findPreference("fbPolicy").setOnPreferenceClickListener(preference -> {
            Tool.onPolicy(getContext());
            return true;
        });

        findPreference("subScreenPolicy").setOnPreferenceClickListener(preference -> {
            Tool.onPolicy(getContext());
            return true;
        });

        // Title.
        getPreferenceScreen().setTitle(getActivity().getTitle());

        // This runs after all inflation and listener setup so those settings are already in place
        // on the tree. It lets the navigation strategy show the sub-screen named by rootKey, if
        // there is one, instead of the whole tree.
        PreferenceScreenNavigationStrategy.ReplaceFragment.onCreatePreferences(this, rootKey);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The activity takes the title of the screen being shown. For the top screen that is the
        // activity's own title copied onto it earlier, and for a sub-screen it is that screen's
        // title.
        getActivity().setTitle(getPreferenceScreen().getTitle());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView listView = getListView();

        // Draws a divider below the last item but none between categories.
        final PreferenceDividerDecoration decoration = new PreferenceDividerDecoration(getContext())
                .drawBottom(true)
                .drawBetweenCategories(false);
        listView.addItemDecoration(decoration);

        // Removing the fragment's own divider leaves the decoration's lines as the only ones
        // drawn.
        setDivider(null);

        listView.setFocusable(false);
    }

}
