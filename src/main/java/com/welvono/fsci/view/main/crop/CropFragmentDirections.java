/*
 * Offers the crop screen a single navigation action, to the premium destination, carrying no
 * arguments.
 */
package com.welvono.fsci.view.main.crop;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.welvono.fsci.R;

public class CropFragmentDirections {
  private CropFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionPremium() {
    return new ActionOnlyNavDirections(R.id.actionPremium);
  }
}
