/*
 * Static factories that each return a NavDirections holding only an action id and no arguments,
 * one for each of five actions named for design, ringtones, settings, premium and introduction.
 * The private constructor keeps the class from being instantiated.
 */
package com.welvono.fsci.view.main2.settings;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.welvono.fsci.R;

public class SettingsFragmentDirections {
  private SettingsFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionSettingsToDesign() {
    // ActionOnlyNavDirections carries just the id, so its arguments Bundle is empty.
    return new ActionOnlyNavDirections(R.id.actionSettingsToDesign);
  }

  @NonNull
  public static NavDirections actionSettingsToRingtones() {
    return new ActionOnlyNavDirections(R.id.actionSettingsToRingtones);
  }

  @NonNull
  public static NavDirections actionSettingsToSettings() {
    return new ActionOnlyNavDirections(R.id.actionSettingsToSettings);
  }

  @NonNull
  public static NavDirections actionPremium() {
    return new ActionOnlyNavDirections(R.id.actionPremium);
  }

  @NonNull
  public static NavDirections actionIntroduction() {
    return new ActionOnlyNavDirections(R.id.actionIntroduction);
  }
}
