/*
 * Builds the navigation actions that leave the history screen: one to the premium destination with
 * no arguments, one to a contact detail screen carrying a contact ID and type, and one to a dialer
 * carrying a number string. Each factory returns a fresh object. The caller chains setters that
 * store values in that object's private map, then hands it to navigation, which reads getActionId
 * for the target and getArguments for the Bundle. The Bundle keys are ContactID, ContactType and
 * number.
 */
package com.welvono.fsci.view.main.history;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.welvono.fsci.R;

import java.util.HashMap;

public class HistoryPackFragmentDirections {
  private HistoryPackFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionPremium() {
    return new ActionOnlyNavDirections(R.id.actionPremium);
  }

  @NonNull
  public static ActionHistoryToContactDetail actionHistoryToContactDetail() {
    // A new instance per call means setters on one action never leak into another.
    return new ActionHistoryToContactDetail();
  }

  @NonNull
  public static ActionHistoryToDialer actionHistoryToDialer() {
    return new ActionHistoryToDialer();
  }

  public static class ActionHistoryToContactDetail implements NavDirections {
    /**
     * Starts empty; a key appears only after its setter runs, and setting it again overwrites the
     * earlier value.
     */
    private final HashMap arguments = new HashMap();

    private ActionHistoryToContactDetail() {
    }

    @NonNull
    public ActionHistoryToContactDetail setContactID(long ContactID) {
      this.arguments.put("ContactID", ContactID);
      return this;
    }

    @NonNull
    public ActionHistoryToContactDetail setContactType(int ContactType) {
      this.arguments.put("ContactType", ContactType);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Builds a new Bundle on each call holding only the keys that were set, so an unset
      // ContactType is absent from the Bundle rather than sent as 0.
      Bundle __result = new Bundle();
      if (arguments.containsKey("ContactID")) {
        long contactID = (long) arguments.get("ContactID");
        __result.putLong("ContactID", contactID);
      }
      if (arguments.containsKey("ContactType")) {
        int contactType = (int) arguments.get("ContactType");
        __result.putInt("ContactType", contactType);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.actionHistoryToContactDetail;
    }

    @SuppressWarnings("unchecked")
    public long getContactID() {
      // Unboxing a missing entry throws NullPointerException, so setContactID must be called
      // before this.
      return (long) arguments.get("ContactID");
    }

    @SuppressWarnings("unchecked")
    public int getContactType() {
      return (int) arguments.get("ContactType");
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionHistoryToContactDetail that = (ActionHistoryToContactDetail) object;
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
      // The action id is a constant of this class, so once the classes match this comparison
      // always passes.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // With ContactID 7 and ContactType 1: 31 * 1 + 7 = 38, then 31 * 38 + 1 = 1179, then the
      // action id is mixed in the same way.
      result = 31 * result + (int)(getContactID() ^ (getContactID() >>> 32));
      result = 31 * result + getContactType();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionHistoryToContactDetail(actionId=" + getActionId() + "){"
          + "ContactID=" + getContactID()
          + ", ContactType=" + getContactType()
          + "}";
    }
  }

  public static class ActionHistoryToDialer implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionHistoryToDialer() {
    }

    @NonNull
    public ActionHistoryToDialer setNumber(String number) {
      // Null is refused at set time, so the map never holds a null number; leaving number unset is
      // still possible and yields an empty Bundle.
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
      Bundle __result = new Bundle();
      if (arguments.containsKey("number")) {
        String number = (String) arguments.get("number");
        __result.putString("number", number);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.actionHistoryToDialer;
    }

    @SuppressWarnings("unchecked")
    public String getNumber() {
      // Returns null when setNumber was never called, since a String needs no unboxing.
      return (String) arguments.get("number");
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionHistoryToDialer that = (ActionHistoryToDialer) object;
      if (arguments.containsKey("number") != that.arguments.containsKey("number")) {
        return false;
      }
      // Compared with equals, and two unset numbers are both null and count as equal.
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
      // An unset number contributes 0 rather than throwing.
      result = 31 * result + (getNumber() != null ? getNumber().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionHistoryToDialer(actionId=" + getActionId() + "){"
          + "number=" + getNumber()
          + "}";
    }
  }
}
