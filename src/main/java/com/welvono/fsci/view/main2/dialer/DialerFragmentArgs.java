/*
 * Carries the dialer screen's one optional argument, a phone number string stored under the key
 * "number". fromBundle reads it from a received Bundle, toBundle writes it back, and Builder makes
 * a new instance, either empty or starting from an existing one's values. Values live in a private
 * map, so an unset number stays absent instead of taking a default.
 */
package com.welvono.fsci.view.main2.dialer;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class DialerFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private DialerFragmentArgs() {
  }

  /**
   * putAll copies the builder's map, so setNumber calls made on the Builder after build do not
   * reach the built instance.
   */
  private DialerFragmentArgs(@SuppressWarnings("unused") @NonNull HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static DialerFragmentArgs fromBundle(@NonNull Bundle bundle) {
    DialerFragmentArgs __result = new DialerFragmentArgs();
    // The class loader is set on the caller's bundle before reading. A present key holding null is
    // rejected with IllegalArgumentException; a missing key is skipped and leaves getNumber
    // returning null.
    bundle.setClassLoader(DialerFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("number")) {
      String number;
      number = bundle.getString("number");
      if (number == null) {
        throw new IllegalArgumentException("Argument \"number\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("number", number);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getNumber() {
    return (String) arguments.get("number");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Writes the key only when set, mirroring fromBundle, so a round trip keeps an absent number
    // absent.
    if (arguments.containsKey("number")) {
      String number = (String) arguments.get("number");
      __result.putString("number", number);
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
    DialerFragmentArgs that = (DialerFragmentArgs) object;
    if (arguments.containsKey("number") != that.arguments.containsKey("number")) {
      return false;
    }
    if (getNumber() != null ? !getNumber().equals(that.getNumber()) : that.getNumber() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getNumber() != null ? getNumber().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "DialerFragmentArgs{"
        + "number=" + getNumber()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(DialerFragmentArgs original) {
      // Copies the original's map, so setters on this builder leave the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    @NonNull
    public DialerFragmentArgs build() {
      DialerFragmentArgs result = new DialerFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setNumber(@NonNull String number) {
      if (number == null) {
        throw new IllegalArgumentException("Argument \"number\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("number", number);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getNumber() {
      return (String) arguments.get("number");
    }
  }
}
