/*
 * Holds the ContactID (long) and ContactType (int) values handed to a navigation destination under
 * the NavArgs contract. fromBundle copies whichever of the two keys an incoming Bundle has into a
 * private map, and toBundle writes them back under the same keys. The nested Builder fills the
 * same kind of map on the sending side, and build copies that map into a new instance. The getters
 * read straight from the map, so each one needs its key to be present.
 */
package com.welvono.fsci.view.facebook;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PickFriendForPictureFragmentArgs implements NavArgs {
  @SuppressWarnings("unchecked")
  private final HashMap arguments = new HashMap();

  private PickFriendForPictureFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private PickFriendForPictureFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later setter calls on the Builder that supplied the map do not change
    // this instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  public static PickFriendForPictureFragmentArgs fromBundle(@NonNull Bundle bundle) {
    PickFriendForPictureFragmentArgs __result = new PickFriendForPictureFragmentArgs();
    bundle.setClassLoader(PickFriendForPictureFragmentArgs.class.getClassLoader());
    // Copies the key only when it is present, so absence survives instead of turning into
    // getLong's default of 0.
    if (bundle.containsKey("ContactID")) {
      long contactID;
      contactID = bundle.getLong("ContactID");
      __result.arguments.put("ContactID", contactID);
    }
    if (bundle.containsKey("ContactType")) {
      int contactType;
      contactType = bundle.getInt("ContactType");
      __result.arguments.put("ContactType", contactType);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public long getContactID() {
    // Unboxing needs an entry: with no ContactID, get yields null and the long cast throws
    // NullPointerException.
    return (long) arguments.get("ContactID");
  }

  @SuppressWarnings("unchecked")
  public int getContactType() {
    return (int) arguments.get("ContactType");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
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
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    PickFriendForPictureFragmentArgs that = (PickFriendForPictureFragmentArgs) object;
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
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Folds the 64-bit ID to an int by XORing its high and low halves; for ID 1 and type 2, the
    // result is 31*1+1 = 32, then 32*31+2 = 994.
    result = 31 * result + (int)(getContactID() ^ (getContactID() >>> 32));
    result = 31 * result + getContactType();
    return result;
  }

  @Override
  public String toString() {
    return "PickFriendForPictureFragmentArgs{"
        + "ContactID=" + getContactID()
        + ", ContactType=" + getContactType()
        + "}";
  }

  public static class Builder {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull PickFriendForPictureFragmentArgs original) {
      // Starts from a copy of an existing instance's entries, so one value can be replaced without
      // altering that instance.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public PickFriendForPictureFragmentArgs build() {
      PickFriendForPictureFragmentArgs result = new PickFriendForPictureFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setContactID(long ContactID) {
      this.arguments.put("ContactID", ContactID);
      return this;
    }

    @NonNull
    public Builder setContactType(int ContactType) {
      this.arguments.put("ContactType", ContactType);
      return this;
    }

    @SuppressWarnings("unchecked")
    public long getContactID() {
      return (long) arguments.get("ContactID");
    }

    @SuppressWarnings("unchecked")
    public int getContactType() {
      return (int) arguments.get("ContactType");
    }
  }
}
