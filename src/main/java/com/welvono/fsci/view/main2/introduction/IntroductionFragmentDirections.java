/*
 * Builds the three navigation requests that leave the introduction screen. The premium and
 * contact-list requests carry no arguments and only name an action id. The dialer request can
 * carry one phone number string under the key "number", the same key DialerFragmentArgs reads
 * back. A caller creates a request, optionally sets the number, and passes it to navigation, which
 * reads getActionId and getArguments.
 */
package com.welvono.fsci.view.main2.introduction;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.welvono.fsci.R;

import java.util.HashMap;

public class IntroductionFragmentDirections {
  private IntroductionFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionPremium() {
    return new ActionOnlyNavDirections(R.id.actionPremium);
  }

  @NonNull
  public static NavDirections actionContactList() {
    return new ActionOnlyNavDirections(R.id.actionContactList);
  }

  @NonNull
  public static ActionDialer actionDialer() {
    return new ActionDialer();
  }

  public static class ActionDialer implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionDialer() {
    }

    @NonNull
    public ActionDialer setNumber(@NonNull String number) {
      // Rejects null at runtime so the map never holds a null number; a number never set is just
      // left out of the bundle.
      if (number == null) {
        throw new IllegalArgumentException("Argument \"number\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("number", number);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("number")) {
        String number = (String) arguments.get("number");
        __outBundle.putString("number", number);
      }
      return __outBundle;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.actionDialer;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getNumber() {
      return (String) arguments.get("number");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionDialer that = (ActionDialer) object;
      if (arguments.containsKey("number") != that.arguments.containsKey("number")) {
        return false;
      }
      // getNumber yields null when unset, so two unset requests compare equal here, and hashCode
      // agrees by adding 0 for null.
      if (getNumber() != null ? !getNumber().equals(that.getNumber()) : that.getNumber() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Example: with no number set this gives 31*1+0 = 31, and the action id is then mixed in as
      // 31*31+actionId.
      result = 31 * result + (getNumber() != null ? getNumber().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionDialer(actionId=" + getActionId() + "){"
          + "number=" + getNumber()
          + "}";
    }
  }
}
