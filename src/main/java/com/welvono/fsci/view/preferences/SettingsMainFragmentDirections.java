/*
 * Static factories that wrap action ids in argument-free NavDirections: four are named after the
 * usage, misc, action bar and strings fragments, and one is actionPremium. Every factory builds a
 * new ActionOnlyNavDirections on each call, and the private constructor stops instantiation.
 */
package com.welvono.fsci.view.preferences;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.welvono.fsci.R;

public class SettingsMainFragmentDirections {
  private SettingsMainFragmentDirections() {
  }

  @NonNull
  public static NavDirections settingsUsageFragment() {
    return new ActionOnlyNavDirections(R.id.settingsUsageFragment);
  }

  @NonNull
  public static NavDirections settingsMiscFragment() {
    return new ActionOnlyNavDirections(R.id.settingsMiscFragment);
  }

  @NonNull
  public static NavDirections settingsActionBarFragment() {
    return new ActionOnlyNavDirections(R.id.settingsActionBarFragment);
  }

  @NonNull
  public static NavDirections settingsStringsFragment() {
    return new ActionOnlyNavDirections(R.id.settingsStringsFragment);
  }

  @NonNull
  public static NavDirections actionPremium() {
    return new ActionOnlyNavDirections(R.id.actionPremium);
  }
}
