/*
 * Provides the premium action from this screen as an ActionOnlyNavDirections around
 * R.id.actionPremium, carrying no arguments and built anew on each call.
 */
package com.welvono.fsci.view.facebook;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.welvono.fsci.R;

public class PickFriendForSyncFragmentDirections {
  private PickFriendForSyncFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionPremium() {
    return new ActionOnlyNavDirections(R.id.actionPremium);
  }
}
