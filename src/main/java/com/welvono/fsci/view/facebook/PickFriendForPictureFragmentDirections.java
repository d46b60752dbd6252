/*
 * Wraps R.id.actionPremium in an ActionOnlyNavDirections so this screen can navigate to the
 * premium destination with an empty argument set.
 */
package com.welvono.fsci.view.facebook;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.welvono.fsci.R;

public class PickFriendForPictureFragmentDirections {
  private PickFriendForPictureFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionPremium() {
    return new ActionOnlyNavDirections(R.id.actionPremium);
  }
}
