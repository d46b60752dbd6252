/*
 * An empty PreferenceActivity subclass that adds no members of its own.
 */
package com.welvono.themekernel.activity;

import android.preference.PreferenceActivity;

public class AbstractThemePreferenceActivity extends PreferenceActivity {

}
