/*
 * Holds the contact id and contact type handed to the contact detail screen, kept in a raw HashMap
 * keyed by the same strings used in the Bundle. fromBundle reads a Bundle into a new instance,
 * toBundle writes it back, and the nested Builder assembles instances in code. Both directions
 * copy only keys that are present, so an absent argument stays absent rather than becoming zero.
 */
package com.welvono.fsci.view.main2.contact.detail;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ContactDetailFragmentArgs implements NavArgs {
  /**
   * A key is present only for an argument that was supplied. The getters unbox whatever is stored,
   * so reading a key that was never put unboxes null and throws NullPointerException.
   */
  private final HashMap arguments = new HashMap();

  private ContactDetailFragmentArgs() {
  }

  /**
   * Copies the map rather than keeping it, so later changes to a Builder do not reach an instance
   * already built.
   */
  private ContactDetailFragmentArgs(@NonNull HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ContactDetailFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ContactDetailFragmentArgs __result = new ContactDetailFragmentArgs();
    // Sets the loader the bundle uses when it unparcels its contents, before any value is read.
    bundle.setClassLoader(ContactDetailFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("ContactID")) {
      long ContactID;
      ContactID = bundle.getLong("ContactID");
      __result.arguments.put("ContactID", ContactID);
    }
    if (bundle.containsKey("ContactType")) {
      int ContactType;
      ContactType = bundle.getInt("ContactType");
      __result.arguments.put("ContactType", ContactType);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public long getContactID() {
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
    // Only stored keys are written, so fromBundle on this result rebuilds the same map.
    if (arguments.containsKey("ContactID")) {
      long ContactID = (long) arguments.get("ContactID");
      __result.putLong("ContactID", ContactID);
    }
    if (arguments.containsKey("ContactType")) {
      int ContactType = (int) arguments.get("ContactType");
      __result.putInt("ContactType", ContactType);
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
    ContactDetailFragmentArgs that = (ContactDetailFragmentArgs) object;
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
    // Folds the 64-bit id into 32 bits by XOR of its halves. For id 5 and type 2 the result is
    // 31*1+5=36, then 31*36+2=1118.
    result = 31 * result + (int)(getContactID() ^ (getContactID() >>> 32));
    result = 31 * result + getContactType();
    return result;
  }

  @Override
  public String toString() {
    return "ContactDetailFragmentArgs{"
        + "ContactID=" + getContactID()
        + ", ContactType=" + getContactType()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    public Builder(@NonNull ContactDetailFragmentArgs original) {
      // Starts from a copy of an existing instance's values, so setters can change some arguments
      // without touching the original.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public ContactDetailFragmentArgs build() {
      ContactDetailFragmentArgs result = new ContactDetailFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public ContactDetailFragmentArgs.Builder setContactID(long ContactID) {
      this.arguments.put("ContactID", ContactID);
      return this;
    }

    @NonNull
    public ContactDetailFragmentArgs.Builder setContactType(int ContactType) {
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
