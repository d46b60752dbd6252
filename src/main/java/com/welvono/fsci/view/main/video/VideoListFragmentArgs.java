/*
 * Carries the video list screen's two inputs, a long contact ID and an int contact type, between
 * an Android Bundle and typed getters. fromBundle copies whichever keys the bundle has into a
 * private map, and toBundle writes back only those keys. Builder fills its own map with chainable
 * setters, and build copies that map into a new instance. Unlike the getters, equals checks that a
 * key is present before comparing its value, so instances missing a key still compare without
 * unboxing.
 */
package com.welvono.fsci.view.main.video;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class VideoListFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private VideoListFragmentArgs() {
  }

  private VideoListFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static VideoListFragmentArgs fromBundle(Bundle bundle) {
    VideoListFragmentArgs __result = new VideoListFragmentArgs();
    // Set before reading so the bundle can resolve any classes it holds with this app's loader.
    bundle.setClassLoader(VideoListFragmentArgs.class.getClassLoader());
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
    return (long) arguments.get("ContactID");
  }

  @SuppressWarnings("unchecked")
  public int getContactType() {
    // Unboxing throws NullPointerException if ContactType was never set.
    return (int) arguments.get("ContactType");
  }

  @SuppressWarnings("unchecked")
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
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    VideoListFragmentArgs that = (VideoListFragmentArgs) object;
    if (arguments.containsKey("ContactID") != that.arguments.containsKey("ContactID")) {
      return false;
    }
    // Values are read only when the key is present, so two instances that both lack ContactID pass
    // this step.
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
    // ContactID 5 with ContactType 2 gives (int)(5 ^ 0) = 5, then 31 * 1 + 5 = 36, then 31 * 36 +
    // 2 = 1118.
    result = 31 * result + (int)(getContactID() ^ (getContactID() >>> 32));
    result = 31 * result + getContactType();
    return result;
  }

  @Override
  public String toString() {
    return "VideoListFragmentArgs{"
        + "ContactID=" + getContactID()
        + ", ContactType=" + getContactType()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(VideoListFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    public VideoListFragmentArgs build() {
      // The new instance copies the map, so later setters on this builder leave it unchanged.
      VideoListFragmentArgs result = new VideoListFragmentArgs(arguments);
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
