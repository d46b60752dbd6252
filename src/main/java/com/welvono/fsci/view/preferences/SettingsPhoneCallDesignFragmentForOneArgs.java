/*
 * Carries two typed navigation arguments, ContactID as a long and ContactType as an int, in a map
 * keyed by argument name, so a key exists only once it has been set. fromBundle reads them from a
 * Bundle, and toBundle writes them back under the same keys. Builder assembles a fresh set or
 * copies an existing one. The getters assume the key is present.
 */
package com.welvono.fsci.view.preferences;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SettingsPhoneCallDesignFragmentForOneArgs implements NavArgs {
  /**
   * Raw map from argument name to a boxed Long or Integer; a missing key means the argument was
   * never supplied.
   */
  private final HashMap arguments = new HashMap();

  private SettingsPhoneCallDesignFragmentForOneArgs() {
  }

  /**
   * Copies the entries into this instance's own map, so a Builder that keeps changing its map
   * after build() leaves this object as it was.
   */
  @SuppressWarnings("unchecked")
  private SettingsPhoneCallDesignFragmentForOneArgs(@NonNull HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SettingsPhoneCallDesignFragmentForOneArgs fromBundle(@NonNull Bundle bundle) {
    SettingsPhoneCallDesignFragmentForOneArgs __result = new SettingsPhoneCallDesignFragmentForOneArgs();
    // The loader is set before any read because Bundle uses it when unparcelling its contents.
    bundle.setClassLoader(SettingsPhoneCallDesignFragmentForOneArgs.class.getClassLoader());
    // Keys missing from the bundle are left out of the map rather than given a default, and
    // toBundle then omits them as well.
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

  /**
   * Unboxes the stored Long; if ContactID was never set, get returns null and the cast throws
   * NullPointerException.
   */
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
    SettingsPhoneCallDesignFragmentForOneArgs that = (SettingsPhoneCallDesignFragmentForOneArgs) object;
    // Presence is compared before values, so an instance with ContactID set never equals one
    // without it.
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
    // Folds the long by XORing its halves: ContactID 0x100000002 gives 1 ^ 2 = 3, so result
    // becomes 31 * 1 + 3 = 34, then 31 * 34 + ContactType; with type 5 that is 1059.
    result = 31 * result + (int)(getContactID() ^ (getContactID() >>> 32));
    result = 31 * result + getContactType();
    return result;
  }

  @Override
  public String toString() {
    return "SettingsPhoneCallDesignFragmentForOneArgs{"
        + "ContactID=" + getContactID()
        + ", ContactType=" + getContactType()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull SettingsPhoneCallDesignFragmentForOneArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public SettingsPhoneCallDesignFragmentForOneArgs build() {
      SettingsPhoneCallDesignFragmentForOneArgs result = new SettingsPhoneCallDesignFragmentForOneArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public SettingsPhoneCallDesignFragmentForOneArgs.Builder setContactID(long ContactID) {
      this.arguments.put("ContactID", ContactID);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public SettingsPhoneCallDesignFragmentForOneArgs.Builder setContactType(int ContactType) {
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
