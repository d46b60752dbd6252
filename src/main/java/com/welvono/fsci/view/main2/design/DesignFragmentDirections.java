/*
 * Gives the design screen one navigation request, carrying no arguments, whose action id is
 * R.id.actionPremium.
 */
package com.welvono.fsci.view.main2.design;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.welvono.fsci.R;

public class DesignFragmentDirections {
  private DesignFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionPremium() {
    return new ActionOnlyNavDirections(R.id.actionPremium);
  }
}
