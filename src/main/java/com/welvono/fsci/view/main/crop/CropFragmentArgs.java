/*
 * Carries the crop screen's four inputs between an Android Bundle and typed getters: a long
 * contact ID, an int contact type, a non-null image source string and an int picture number.
 * fromBundle reads whichever of the four keys are present into a private HashMap, and toBundle
 * writes back only the keys held, so a round trip keeps the same set of keys. Builder fills its
 * own map through chainable setters, and build copies that map into a new instance that no later
 * method changes. Every method shares the same four string keys, so renaming one means changing it
 * everywhere.
 */
package com.welvono.fsci.view.main.crop;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CropFragmentArgs implements NavArgs {
  /**
   * Holds only keys that were set, so a key missing from the map is distinct from one holding
   * zero.
   */
  private final HashMap arguments = new HashMap();

  private CropFragmentArgs() {
  }

  private CropFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static CropFragmentArgs fromBundle(Bundle bundle) {
    CropFragmentArgs __result = new CropFragmentArgs();
    // The class loader is set before any read so the bundle can unpack its contents with this
    // app's classes.
    bundle.setClassLoader(CropFragmentArgs.class.getClassLoader());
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
    if (bundle.containsKey("ImageSource")) {
      String imageSource;
      imageSource = bundle.getString("ImageSource");
      // A bundle can hold the key with a null value, which makes containsKey true, so the null is
      // refused here rather than stored.
      if (imageSource == null) {
        throw new IllegalArgumentException("Argument \"ImageSource\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("ImageSource", imageSource);
    }
    if (bundle.containsKey("PicNum")) {
      int picNum;
      picNum = bundle.getInt("PicNum");
      __result.arguments.put("PicNum", picNum);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public long getContactID() {
    // Casting the map's Object to long unboxes it, so calling this when ContactID was never set
    // throws NullPointerException.
    return (long) arguments.get("ContactID");
  }

  @SuppressWarnings("unchecked")
  public int getContactType() {
    return (int) arguments.get("ContactType");
  }

  @SuppressWarnings("unchecked")
  public String getImageSource() {
    return (String) arguments.get("ImageSource");
  }

  @SuppressWarnings("unchecked")
  public int getPicNum() {
    return (int) arguments.get("PicNum");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Each key is written only if held, so fromBundle on the result yields args with the same keys
    // and values.
    if (arguments.containsKey("ContactID")) {
      long contactID = (long) arguments.get("ContactID");
      __result.putLong("ContactID", contactID);
    }
    if (arguments.containsKey("ContactType")) {
      int contactType = (int) arguments.get("ContactType");
      __result.putInt("ContactType", contactType);
    }
    if (arguments.containsKey("ImageSource")) {
      String imageSource = (String) arguments.get("ImageSource");
      __result.putString("ImageSource", imageSource);
    }
    if (arguments.containsKey("PicNum")) {
      int picNum = (int) arguments.get("PicNum");
      __result.putInt("PicNum", picNum);
    }
    return __result;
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
    CropFragmentArgs that = (CropFragmentArgs) object;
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
    if (arguments.containsKey("ImageSource") != that.arguments.containsKey("ImageSource")) {
      return false;
    }
    // ImageSource is compared by equals, with null matching only null; the other three are
    // compared as primitives.
    if (getImageSource() != null ? !getImageSource().equals(that.getImageSource()) : that.getImageSource() != null) {
      return false;
    }
    if (arguments.containsKey("PicNum") != that.arguments.containsKey("PicNum")) {
      return false;
    }
    if (getPicNum() != that.getPicNum()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // A long is folded to an int by XOR of its two halves: ContactID 0x100000002 gives 1 ^ 2 = 3,
    // then 31 * 1 + 3 = 34 before the next field is mixed in.
    result = 31 * result + (int)(getContactID() ^ (getContactID() >>> 32));
    result = 31 * result + getContactType();
    result = 31 * result + (getImageSource() != null ? getImageSource().hashCode() : 0);
    result = 31 * result + getPicNum();
    return result;
  }

  @Override
  public String toString() {
    return "CropFragmentArgs{"
        + "ContactID=" + getContactID()
        + ", ContactType=" + getContactType()
        + ", ImageSource=" + getImageSource()
        + ", PicNum=" + getPicNum()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Starts from a copy of another instance's entries, so setters here leave the original
     * untouched.
     */
    public Builder(CropFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    public CropFragmentArgs build() {
      // The constructor copies the map, so later setter calls on this builder do not alter the
      // returned args.
      CropFragmentArgs result = new CropFragmentArgs(arguments);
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

    @NonNull
    public Builder setImageSource(String ImageSource) {
      // Rejects null at set time, the same rule fromBundle applies.
      if (ImageSource == null) {
        throw new IllegalArgumentException("Argument \"ImageSource\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ImageSource", ImageSource);
      return this;
    }

    @NonNull
    public Builder setPicNum(int PicNum) {
      this.arguments.put("PicNum", PicNum);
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

    @SuppressWarnings("unchecked")
    public String getImageSource() {
      return (String) arguments.get("ImageSource");
    }

    @SuppressWarnings("unchecked")
    public int getPicNum() {
      return (int) arguments.get("PicNum");
    }
  }
}
