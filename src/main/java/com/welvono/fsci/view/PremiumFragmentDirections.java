/*
 * Offers one navigation action, R.id.actionPremium, wrapped in an ActionOnlyNavDirections that has
 * no arguments and is created fresh on every call.
 */
package com.welvono.fsci.view;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.welvono.fsci.R;

public class PremiumFragmentDirections {
  private PremiumFragmentDirections() {
  }

  public static NavDirections actionPremium() {
    return new ActionOnlyNavDirections(R.id.actionPremium);
  }
}
