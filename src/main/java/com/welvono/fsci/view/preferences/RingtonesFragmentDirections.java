/*
 * Holds a single static factory that returns argument-free NavDirections for the actionPremium id;
 * the private constructor blocks instantiation.
 */
package com.welvono.fsci.view.preferences;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.welvono.fsci.R;

public class RingtonesFragmentDirections {
  private RingtonesFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionPremium() {
    return new ActionOnlyNavDirections(R.id.actionPremium);
  }
}
