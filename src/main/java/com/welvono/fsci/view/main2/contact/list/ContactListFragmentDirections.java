/*
 * Builds the navigation requests that leave the contact list screen: each static factory returns a
 * NavDirections whose getActionId names a navigation action and whose getArguments supplies the
 * Bundle handed to the destination. The premium and introduction requests carry nothing and use
 * ActionOnlyNavDirections. The detail and crop requests are mutable objects that gather values in
 * a private map through chained setters. A caller creates a request, calls the setters it needs,
 * then passes it to a navigation controller, which reads the action id and the bundle. Only
 * arguments that were set reach the bundle.
 */
package com.welvono.fsci.view.main2.contact.list;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.welvono.fsci.R;

import java.util.HashMap;

/**
 * Static factories only; the private constructor keeps it from being instantiated.
 */
public class ContactListFragmentDirections {
  private ContactListFragmentDirections() {
  }

  @NonNull
  public static ActionContactListToDetail actionContactListToDetail() {
    return new ActionContactListToDetail();
  }

  @NonNull
  public static ActionContactListToCrop actionContactListToCrop() {
    return new ActionContactListToCrop();
  }

  @NonNull
  public static NavDirections actionPremium() {
    return new ActionOnlyNavDirections(R.id.actionPremium);
  }

  @NonNull
  public static NavDirections actionIntroduction() {
    return new ActionOnlyNavDirections(R.id.actionIntroduction);
  }

  /**
   * Detail request with a contact id and contact type; every factory call returns a new instance
   * with no arguments set.
   */
  public static class ActionContactListToDetail implements NavDirections {
    /**
     * Maps each argument name to its boxed value; the raw map type is why each getter casts what
     * it reads back.
     */
    private final HashMap arguments = new HashMap();

    private ActionContactListToDetail() {
    }

    @NonNull
    public ActionContactListToDetail setContactID(long ContactID) {
      // Autoboxes to Long; a second call overwrites the first value, and returning this lets
      // setters chain.
      this.arguments.put("ContactID", ContactID);
      return this;
    }

    @NonNull
    public ActionContactListToDetail setContactType(int ContactType) {
      this.arguments.put("ContactType", ContactType);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // Builds a new Bundle per call and writes only keys present in the map, so a destination can
      // tell an unset argument apart from a zero.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("ContactID")) {
        long ContactID = (long) arguments.get("ContactID");
        __outBundle.putLong("ContactID", ContactID);
      }
      if (arguments.containsKey("ContactType")) {
        int ContactType = (int) arguments.get("ContactType");
        __outBundle.putInt("ContactType", ContactType);
      }
      return __outBundle;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.actionContactListToDetail;
    }

    @SuppressWarnings("unchecked")
    public long getContactID() {
      // Unboxes the stored Long; if setContactID was never called the map returns null and
      // unboxing throws NullPointerException.
      return (long) arguments.get("ContactID");
    }

    @SuppressWarnings("unchecked")
    public int getContactType() {
      return (int) arguments.get("ContactType");
    }

    /**
     * Reads every argument through the getters, as hashCode and toString also do, so both
     * arguments need to be set before any of these are called.
     */
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionContactListToDetail that = (ActionContactListToDetail) object;
      // Presence is compared before value, so a request with ContactID set never equals one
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Folds the 64-bit id into 32 bits by XOR of its high and low halves, like Long.hashCode;
      // for id 4294967297 (2^32 + 1) both halves are 1, so this term is 0 and result becomes 31.
      result = 31 * result + (int)(getContactID() ^ (getContactID() >>> 32));
      result = 31 * result + getContactType();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionContactListToDetail(actionId=" + getActionId() + "){"
          + "ContactID=" + getContactID()
          + ", ContactType=" + getContactType()
          + "}";
    }
  }

  /**
   * Crop request: the same contact id and type as the detail request plus an image source string
   * and a picture number, each written to the bundle only when set.
   */
  public static class ActionContactListToCrop implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionContactListToCrop() {
    }

    @NonNull
    public ActionContactListToCrop setContactID(long ContactID) {
      this.arguments.put("ContactID", ContactID);
      return this;
    }

    @NonNull
    public ActionContactListToCrop setContactType(int ContactType) {
      this.arguments.put("ContactType", ContactType);
      return this;
    }

    @NonNull
    public ActionContactListToCrop setImageSource(@NonNull String ImageSource) {
      // The annotation alone does not stop a null at runtime, so this check keeps a null
      // ImageSource out of the map and out of the bundle.
      if (ImageSource == null) {
        throw new IllegalArgumentException("Argument \"ImageSource\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ImageSource", ImageSource);
      return this;
    }

    @NonNull
    public ActionContactListToCrop setPicNum(int PicNum) {
      this.arguments.put("PicNum", PicNum);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("ContactID")) {
        long ContactID = (long) arguments.get("ContactID");
        __outBundle.putLong("ContactID", ContactID);
      }
      if (arguments.containsKey("ContactType")) {
        int ContactType = (int) arguments.get("ContactType");
        __outBundle.putInt("ContactType", ContactType);
      }
      if (arguments.containsKey("ImageSource")) {
        String ImageSource = (String) arguments.get("ImageSource");
        __outBundle.putString("ImageSource", ImageSource);
      }
      if (arguments.containsKey("PicNum")) {
        int PicNum = (int) arguments.get("PicNum");
        __outBundle.putInt("PicNum", PicNum);
      }
      return __outBundle;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.actionContactListToCrop;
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
      ActionContactListToCrop that = (ActionContactListToCrop) object;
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
      // getImageSource returns null when never set, so this comparison treats two unset sources as
      // equal instead of calling equals on null.
      if (getImageSource() != null ? !getImageSource().equals(that.getImageSource()) : that.getImageSource() != null) {
        return false;
      }
      if (arguments.containsKey("PicNum") != that.arguments.containsKey("PicNum")) {
        return false;
      }
      if (getPicNum() != that.getPicNum()) {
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
      result = 31 * result + (int)(getContactID() ^ (getContactID() >>> 32));
      result = 31 * result + getContactType();
      // An unset ImageSource adds 0 here rather than throwing.
      result = 31 * result + (getImageSource() != null ? getImageSource().hashCode() : 0);
      result = 31 * result + getPicNum();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionContactListToCrop(actionId=" + getActionId() + "){"
          + "ContactID=" + getContactID()
          + ", ContactType=" + getContactType()
          + ", ImageSource=" + getImageSource()
          + ", PicNum=" + getPicNum()
          + "}";
    }
  }
}
