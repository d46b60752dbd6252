/*
 * Builds the two navigation actions leaving the slideshow screen: an argument-free premium action
 * and a crop action carrying contact ID, contact type, image source and picture number.
 * actionSlideshowToCrop returns an empty ActionSlideshowToCrop whose chained setters fill a
 * private map. The navigation library then reads getActionId and getArguments, where only the keys
 * that were set reach the Bundle. equals and hashCode cover both the arguments and the action ID.
 */
package com.welvono.fsci.view.main.contact.slideshow;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.welvono.fsci.R;

import java.util.HashMap;

public class ContactSlideshowFragmentDirections {
  private ContactSlideshowFragmentDirections() {
  }

  /**
   * Each call returns a new action with no arguments set; callers chain setters before navigating.
   */
  @NonNull
  public static ActionSlideshowToCrop actionSlideshowToCrop() {
    return new ActionSlideshowToCrop();
  }

  @NonNull
  public static NavDirections actionPremium() {
    return new ActionOnlyNavDirections(R.id.actionPremium);
  }

  /**
   * Mutable, chainable NavDirections for the crop action; an argument stays absent from the Bundle
   * until its setter is called.
   */
  public static class ActionSlideshowToCrop implements NavDirections {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    private ActionSlideshowToCrop() {
    }

    @NonNull
    public ActionSlideshowToCrop setContactID(long ContactID) {
      this.arguments.put("ContactID", ContactID);
      return this;
    }

    @NonNull
    public ActionSlideshowToCrop setContactType(int ContactType) {
      this.arguments.put("ContactType", ContactType);
      return this;
    }

    @NonNull
    public ActionSlideshowToCrop setImageSource(@NonNull String ImageSource) {
      // Rejects null up front with IllegalArgumentException, so a stored ImageSource entry is
      // never null.
      if (ImageSource == null) {
        throw new IllegalArgumentException("Argument \"ImageSource\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ImageSource", ImageSource);
      return this;
    }

    @NonNull
    public ActionSlideshowToCrop setPicNum(int PicNum) {
      this.arguments.put("PicNum", PicNum);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Each key is copied only if its setter ran, so the destination sees unset arguments as
      // missing rather than as 0 or null.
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
    public String getImageSource() {
      return (String) arguments.get("ImageSource");
    }

    @SuppressWarnings("unchecked")
    public int getPicNum() {
      // Needs PicNum to have been set; otherwise the null lookup fails int unboxing with
      // NullPointerException.
      return (int) arguments.get("PicNum");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSlideshowToCrop that = (ActionSlideshowToCrop) object;
      if (arguments.containsKey("ContactID") != that.arguments.containsKey("ContactID")) {
        return false;
      }
      if (arguments.containsKey("ContactID") && getContactID() != that.getContactID()) {
        return false;
      }
      if (arguments.containsKey("ContactType") != that.arguments.containsKey("ContactType")) {
        return false;
      }
      if (arguments.containsKey("ContactType") && getContactType() != that.getContactType()) {
        return false;
      }
      if (arguments.containsKey("ImageSource") != that.arguments.containsKey("ImageSource")) {
        return false;
      }
      // Compares with String.equals through the getter, which returns null when the key is absent;
      // presence was matched just above, so two unset sources count as equal.
      if (getImageSource() != null ? !getImageSource().equals(that.getImageSource()) : that.getImageSource() != null) {
        return false;
      }
      if (arguments.containsKey("PicNum") != that.arguments.containsKey("PicNum")) {
        return false;
      }
      if (arguments.containsKey("PicNum") && getPicNum() != that.getPicNum()) {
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
      result = 31 * result + (arguments.containsKey("ContactID") ? (int)(getContactID() ^ (getContactID() >>> 32)) : 0);
      result = 31 * result + (arguments.containsKey("ContactType") ? getContactType() : 0);
      result = 31 * result + (getImageSource() != null ? getImageSource().hashCode() : 0);
      result = 31 * result + (arguments.containsKey("PicNum") ? getPicNum() : 0);
      // With no argument set, the running value starts at 1 and the four absent arguments step it
      // to 31, 961, 29791 and 923521, so the result is 28629151 plus the action ID, with int
      // arithmetic wrapping on overflow.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Arguments are read from the map, so unset ones print as null; the action ID prints first.
      return "ActionSlideshowToCrop(actionId=" + getActionId() + "){"
          + "ContactID=" + arguments.get("ContactID")
          + ", ContactType=" + arguments.get("ContactType")
          + ", ImageSource=" + getImageSource()
          + ", PicNum=" + arguments.get("PicNum")
          + "}";
    }

    @Override
    public int getActionId() {
      // Fixed resource ID of the crop action; equals and hashCode both include it.
      return R.id.actionSlideshowToCrop;
    }
  }
}
