/*
 * Builds the navigation requests that leave the dialer screen: an argument-free premium request
 * and a contact-detail request carrying a contact id and type. The detail request gathers values
 * through chained setters into a private map. When the navigation controller asks, it writes only
 * the set values into a new Bundle under the keys ContactID and ContactType. Equality and hashing
 * combine both arguments with the action id.
 */
package com.welvono.fsci.view.main2.dialer;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.welvono.fsci.R;

import java.util.HashMap;

public class DialerFragmentDirections {
  private DialerFragmentDirections() {
  }

  @NonNull
  public static ActionDialerToContactDetail actionDialerToContactDetail() {
    return new ActionDialerToContactDetail();
  }

  @NonNull
  public static NavDirections actionPremium() {
    return new ActionOnlyNavDirections(R.id.actionPremium);
  }

  /**
   * Mutable request from actionDialerToContactDetail; its getters, equals, hashCode and toString
   * unbox both stored values, so each needs to be set first or a NullPointerException follows.
   */
  public static class ActionDialerToContactDetail implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionDialerToContactDetail() {
    }

    @NonNull
    public ActionDialerToContactDetail setContactID(long ContactID) {
      // Stored as a boxed Long; a repeat call replaces the earlier id.
      this.arguments.put("ContactID", ContactID);
      return this;
    }

    @NonNull
    public ActionDialerToContactDetail setContactType(int ContactType) {
      this.arguments.put("ContactType", ContactType);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      // Absent keys are left out of the bundle rather than written as zero.
      if (arguments.containsKey("ContactID")) {
        long ContactID = (long) arguments.get("ContactID");
        __outBundle.putLong("ContactID", ContactID);
      }
      if (arguments.containsKey("ContactType")) {
        int ContactType = (int) arguments.get("ContactType");
        __outBundle.putInt("ContactType", ContactType);
      }
      return __outBundle;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.actionDialerToContactDetail;
    }

    @SuppressWarnings("unchecked")
    public long getContactID() {
      return (long) arguments.get("ContactID");
    }

    @SuppressWarnings("unchecked")
    public int getContactType() {
      return (int) arguments.get("ContactType");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionDialerToContactDetail that = (ActionDialerToContactDetail) object;
      // Checks presence before value so a request with the id set differs from one without.
      if (arguments.containsKey("ContactID") != that.arguments.containsKey("ContactID")) {
        return false;
      }
      if (getContactID() != that.getContactID()) {
        return false;
      }
      if (arguments.containsKey("ContactType") != that.arguments.containsKey("ContactType")) {
        return false;
      }
      if (getContactType() != that.getContactType()) {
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
      // For id 7 the high half is zero, so this term is 7 and result becomes 31*1+7 = 38 before
      // the type and action id are mixed in.
      result = 31 * result + (int)(getContactID() ^ (getContactID() >>> 32));
      result = 31 * result + getContactType();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionDialerToContactDetail(actionId=" + getActionId() + "){"
          + "ContactID=" + getContactID()
          + ", ContactType=" + getContactType()
          + "}";
    }
  }
}
