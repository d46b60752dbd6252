/*
 * Carries an optional contact ID and contact type between navigation destinations, implementing
 * NavArgs over a private map keyed by argument name. Incoming values arrive through fromBundle,
 * which keeps only the keys the Bundle actually has. Outgoing values are set on the nested
 * Builder, whose build copies its map into a new instance, and toBundle turns the map back into a
 * Bundle with the same keys. Getters cast and unbox the stored value directly.
 */
package com.welvono.fsci.view.facebook;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PickFriendForSyncFragmentArgs implements NavArgs {
  @SuppressWarnings("unchecked")
  private final HashMap arguments = new HashMap();

  private PickFriendForSyncFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private PickFriendForSyncFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  public static PickFriendForSyncFragmentArgs fromBundle(@NonNull Bundle bundle) {
    PickFriendForSyncFragmentArgs __result = new PickFriendForSyncFragmentArgs();
    // The class loader is set on the Bundle before any lookup, so any objects it unparcels are
    // instantiated with this class's loader.
    bundle.setClassLoader(PickFriendForSyncFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("ContactID")) {
      long contactID;
      contactID = bundle.getLong("ContactID");
      __result.arguments.put("ContactID", contactID);
    }
    // Type is read independently of ID, so a Bundle holding only one of the two yields an instance
    // with just that entry.
    if (bundle.containsKey("ContactType")) {
      int contactType;
      contactType = bundle.getInt("ContactType");
      __result.arguments.put("ContactType", contactType);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public long getContactID() {
    return (long) arguments.get("ContactID");
  }

  @SuppressWarnings("unchecked")
  public int getContactType() {
    // Requires a ContactType entry; when it is absent, the null from get fails the int unboxing
    // with NullPointerException.
    return (int) arguments.get("ContactType");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Each key is written only if the map holds it, so a Bundle made here and passed back to
    // fromBundle gives the same key set.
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
    PickFriendForSyncFragmentArgs that = (PickFriendForSyncFragmentArgs) object;
    // A difference in whether ContactID is present is enough to make two instances unequal.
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
    // Same fold as Long.hashCode: for ID 0x1_0000_0002 the halves 1 and 2 XOR to 3, giving 31+3 =
    // 34 before the type is mixed in.
    result = 31 * result + (int)(getContactID() ^ (getContactID() >>> 32));
    result = 31 * result + getContactType();
    return result;
  }

  @Override
  public String toString() {
    return "PickFriendForSyncFragmentArgs{"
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
    public Builder(@NonNull PickFriendForSyncFragmentArgs original) {
      // Copies the source instance's entries, so the builder's setters never reach that instance.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public PickFriendForSyncFragmentArgs build() {
      PickFriendForSyncFragmentArgs result = new PickFriendForSyncFragmentArgs(arguments);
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
