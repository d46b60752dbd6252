/*
 * Gives the video list screen a single navigation action, to the premium destination, with no
 * arguments carried.
 */
package com.welvono.fsci.view.main.video;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.welvono.fsci.R;

public class VideoListFragmentDirections {
  private VideoListFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionPremium() {
    return new ActionOnlyNavDirections(R.id.actionPremium);
  }
}
