/*
 * Wraps an optional contact ID and contact type as NavArgs, stored in a private map that holds
 * only the keys actually supplied. fromBundle and toBundle move those keys between the map and a
 * Bundle, and the nested Builder produces new instances from its own map. equals, hashCode and
 * toString check whether each key is present before reading it, so they also work on an instance
 * that holds neither key.
 */
package com.welvono.fsci.view.main.contact.slideshow;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ContactSlideshowFragmentArgs implements NavArgs {
  @SuppressWarnings("unchecked")
  private final HashMap arguments = new HashMap();

  private ContactSlideshowFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ContactSlideshowFragmentArgs(HashMap argumentsMap) {
    // Entries are copied, so the Builder stays independently mutable after build.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  public static ContactSlideshowFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ContactSlideshowFragmentArgs __result = new ContactSlideshowFragmentArgs();
    bundle.setClassLoader(ContactSlideshowFragmentArgs.class.getClassLoader());
    // An absent key is left out rather than stored as getLong's default of 0.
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
    // Only valid once ContactID is present; otherwise the null lookup fails to unbox with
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
    // Only present keys are written, which keeps the Bundle's key set equal to the map's.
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
    ContactSlideshowFragmentArgs that = (ContactSlideshowFragmentArgs) object;
    if (arguments.containsKey("ContactID") != that.arguments.containsKey("ContactID")) {
      return false;
    }
    // Values are compared only when both sides hold the key, which the presence check above has
    // just required to match.
    if (arguments.containsKey("ContactID") && getContactID() != that.getContactID()) {
      return false;
    }
    if (arguments.containsKey("ContactType") != that.arguments.containsKey("ContactType")) {
      return false;
    }
    if (arguments.containsKey("ContactType") && getContactType() != that.getContactType()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // An absent key contributes 0 and a present ID is folded by XORing its halves; with neither
    // key the result is 31*(31*1+0)+0 = 961.
    result = 31 * result + (arguments.containsKey("ContactID") ? (int)(getContactID() ^ (getContactID() >>> 32)) : 0);
    result = 31 * result + (arguments.containsKey("ContactType") ? getContactType() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Reads the raw map, so an absent argument prints as null instead of throwing.
    return "ContactSlideshowFragmentArgs{"
        + "ContactID=" + arguments.get("ContactID")
        + ", ContactType=" + arguments.get("ContactType")
        + "}";
  }

  public static class Builder {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ContactSlideshowFragmentArgs original) {
      // Copies the entries of an existing instance so values can be changed without affecting it.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public ContactSlideshowFragmentArgs build() {
      ContactSlideshowFragmentArgs result = new ContactSlideshowFragmentArgs(arguments);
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
