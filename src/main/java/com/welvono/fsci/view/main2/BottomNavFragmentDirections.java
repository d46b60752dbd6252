/*
 * Supplies the argument-free navigation requests for leaving the bottom-navigation screen. Each
 * static method wraps one action id from R in an ActionOnlyNavDirections, which carries no
 * arguments, so a caller passes the result straight to a navigation controller. The class holds no
 * state and cannot be instantiated.
 */
package com.welvono.fsci.view.main2;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.welvono.fsci.R;

public class BottomNavFragmentDirections {
  /**
   * Private so the class is used only through its static factories.
   */
  private BottomNavFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionBottomToContactDetail() {
    return new ActionOnlyNavDirections(R.id.actionBottomToContactDetail);
  }

  @NonNull
  public static NavDirections actionBottomToSettings() {
    return new ActionOnlyNavDirections(R.id.actionBottomToSettings);
  }

  @NonNull
  public static NavDirections actionBottomToPremium() {
    return new ActionOnlyNavDirections(R.id.actionBottomToPremium);
  }

  @NonNull
  public static NavDirections actionBottomToIntroduction() {
    return new ActionOnlyNavDirections(R.id.actionBottomToIntroduction);
  }

  @NonNull
  public static NavDirections actionBottomToDialer() {
    return new ActionOnlyNavDirections(R.id.actionBottomToDialer);
  }

  @NonNull
  public static NavDirections actionBottomToCrop() {
    return new ActionOnlyNavDirections(R.id.actionBottomToCrop);
  }

  @NonNull
  public static NavDirections actionBottomToVideoList() {
    return new ActionOnlyNavDirections(R.id.actionBottomToVideoList);
  }
}
