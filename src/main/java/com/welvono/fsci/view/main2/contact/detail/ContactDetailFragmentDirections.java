/*
 * Builds the navigation requests that leave the contact detail screen. Two actions, ringtone
 * settings and premium, carry no arguments and use ActionOnlyNavDirections. The others return a
 * nested NavDirections class whose chained setters fill a private map; its getArguments turns that
 * map into the Bundle the navigation library hands on together with getActionId. The keys match
 * those ContactDetailFragmentArgs reads, so a ContactID set here comes back through its getters on
 * the other side. Only the crop request adds more: an image source string and a picture number.
 */
package com.welvono.fsci.view.main2.contact.detail;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.welvono.fsci.R;

import java.util.HashMap;

public class ContactDetailFragmentDirections {
  /**
   * No instances exist; the factories are the only entry points. Each call returns a new object,
   * so setters on one request never affect another.
   */
  private ContactDetailFragmentDirections() {
  }

  @NonNull
  public static ActionDetailToPickFriendForSync actionDetailToPickFriendForSync() {
    // Starts with an empty argument map. Callers set ContactID and ContactType before navigating,
    // since an unset key is simply left out of the Bundle.
    return new ActionDetailToPickFriendForSync();
  }

  @NonNull
  public static ActionDetailToPickFriendForPicture actionDetailToPickFriendForPicture() {
    return new ActionDetailToPickFriendForPicture();
  }

  @NonNull
  public static ActionDetailToSlideshow actionDetailToSlideshow() {
    return new ActionDetailToSlideshow();
  }

  @NonNull
  public static ActionDetailToTheme actionDetailToTheme() {
    return new ActionDetailToTheme();
  }

  @NonNull
  public static NavDirections actionDetailToRingtoneSettings() {
    // Carries only the action id and an empty argument Bundle.
    return new ActionOnlyNavDirections(R.id.actionDetailToRingtoneSettings);
  }

  @NonNull
  public static ActionDetailToCrop actionDetailToCrop() {
    return new ActionDetailToCrop();
  }

  @NonNull
  public static ActionDetailToVideoList actionDetailToVideoList() {
    return new ActionDetailToVideoList();
  }

  @NonNull
  public static NavDirections actionPremium() {
    // Action id only; this action takes no arguments from the caller.
    return new ActionOnlyNavDirections(R.id.actionPremium);
  }

  /**
   * Pairs the actionDetailToPickFriendForSync action with up to two arguments, contact id and
   * type, set through chained setters.
   */
  public static class ActionDetailToPickFriendForSync implements NavDirections {
    /**
     * Holds boxed Long and Integer values under their Bundle keys. A key is present only after its
     * setter has run.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Private so instances come only from
     * ContactDetailFragmentDirections.actionDetailToPickFriendForSync.
     */
    private ActionDetailToPickFriendForSync() {
    }

    @NonNull
    public ActionDetailToPickFriendForSync setContactID(long ContactID) {
      // Autoboxes the long; calling the setter again replaces the earlier value.
      this.arguments.put("ContactID", ContactID);
      return this;
    }

    @NonNull
    public ActionDetailToPickFriendForSync setContactType(int ContactType) {
      this.arguments.put("ContactType", ContactType);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Builds a new Bundle on each call from the current map, so values set after an earlier call
      // show up in the next one.
      Bundle __result = new Bundle();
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
    @IdRes
    public int getActionId() {
      return R.id.actionDetailToPickFriendForSync;
    }

    @SuppressWarnings("unchecked")
    public long getContactID() {
      // Throws NullPointerException if setContactID was never called, since unboxing a missing
      // entry yields null.
      return (long) arguments.get("ContactID");
    }

    @SuppressWarnings("unchecked")
    public int getContactType() {
      return (int) arguments.get("ContactType");
    }


    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      // Uses getClass rather than instanceof, so an instance of a subclass never equals one of
      // this class.
      if (object == null || getClass() != object.getClass()) {
      return false;
    }
      ActionDetailToPickFriendForSync that = (ActionDetailToPickFriendForSync) object;
      // Compares which keys are set before any values, so a request that set ContactID to 0 is not
      // equal to one that never set it.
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
      // Same fold as ContactDetailFragmentArgs, with the action id mixed in last. This keeps
      // hashCode in line with equals, which also checks the action id.
      result = 31 * result + (int)(getContactID() ^ (getContactID() >>> 32));
      result = 31 * result + getContactType();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the action id in parentheses ahead of the argument values.
      return "ActionDetailToPickFriendForSync(actionId=" + getActionId() + "){"
          + "ContactID=" + getContactID()
          + ", ContactType=" + getContactType()
          + "}";
    }
  }

  /**
   * Same shape as the sync request but bound to actionDetailToPickFriendForPicture. Only the
   * action id differs, so a Bundle from either carries the same two keys.
   */
  public static class ActionDetailToPickFriendForPicture implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionDetailToPickFriendForPicture() {
    }

    @NonNull
    public ActionDetailToPickFriendForPicture setContactID(long ContactID) {
      // Returns this, so a caller can write
      // actionDetailToPickFriendForPicture().setContactID(id).setContactType(type).
      this.arguments.put("ContactID", ContactID);
      return this;
    }

    @NonNull
    public ActionDetailToPickFriendForPicture setContactType(int ContactType) {
      this.arguments.put("ContactType", ContactType);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Writes ContactID with putLong and ContactType with putInt, the same types
      // ContactDetailFragmentArgs.fromBundle reads with getLong and getInt.
      Bundle __result = new Bundle();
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
    @IdRes
    public int getActionId() {
      // The id the navigation library looks up in the graph to choose where to go.
      return R.id.actionDetailToPickFriendForPicture;
    }

    @SuppressWarnings("unchecked")
    public long getContactID() {
      return (long) arguments.get("ContactID");
    }

    @SuppressWarnings("unchecked")
    public int getContactType() {
      return (int) arguments.get("ContactType");
    }


    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
      return false;
    }
      ActionDetailToPickFriendForPicture that = (ActionDetailToPickFriendForPicture) object;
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
      // For ContactID 4294967297, whose upper and lower halves are both 1, the fold gives
      // 4294967296, which the int cast turns into 0. That id therefore hashes the same as
      // ContactID 0.
      result = 31 * result + (int)(getContactID() ^ (getContactID() >>> 32));
      result = 31 * result + getContactType();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionDetailToPickFriendForPicture(actionId=" + getActionId() + "){"
          + "ContactID=" + getContactID()
          + ", ContactType=" + getContactType()
          + "}";
    }
  }

  /**
   * Bound to actionDetailToSlideshow with the same two optional arguments. Nothing here links the
   * two values, so either may be sent without the other.
   */
  public static class ActionDetailToSlideshow implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionDetailToSlideshow() {
    }

    @NonNull
    public ActionDetailToSlideshow setContactID(long ContactID) {
      // The long is boxed to Long, which the (long) casts in getArguments and getContactID unbox
      // again.
      this.arguments.put("ContactID", ContactID);
      return this;
    }

    @NonNull
    public ActionDetailToSlideshow setContactType(int ContactType) {
      this.arguments.put("ContactType", ContactType);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // A missing key is skipped rather than written as 0, so the receiving side can tell an
      // omitted id from id 0 by checking containsKey.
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
    @IdRes
    public int getActionId() {
      return R.id.actionDetailToSlideshow;
    }

    @SuppressWarnings("unchecked")
    public long getContactID() {
      // Reads the live map, so it reflects the latest setter call.
      return (long) arguments.get("ContactID");
    }

    @SuppressWarnings("unchecked")
    public int getContactType() {
      return (int) arguments.get("ContactType");
    }


    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
      return false;
    }
      ActionDetailToSlideshow that = (ActionDetailToSlideshow) object;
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
      // Needs both ContactID and ContactType set, since each getter below unboxes its entry.
      int result = 1;
      result = 31 * result + (int)(getContactID() ^ (getContactID() >>> 32));
      result = 31 * result + getContactType();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionDetailToSlideshow(actionId=" + getActionId() + "){"
          + "ContactID=" + getContactID()
          + ", ContactType=" + getContactType()
          + "}";
    }
  }

  /**
   * Bound to actionDetailToTheme; apart from that id it behaves exactly like the other
   * two-argument requests in this class.
   */
  public static class ActionDetailToTheme implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionDetailToTheme() {
    }

    @NonNull
    public ActionDetailToTheme setContactID(long ContactID) {
      this.arguments.put("ContactID", ContactID);
      return this;
    }

    @NonNull
    public ActionDetailToTheme setContactType(int ContactType) {
      this.arguments.put("ContactType", ContactType);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Each stored key maps to one Bundle entry of the matching primitive type. For ContactID 12
      // and ContactType 3, the Bundle holds long 12 and int 3.
      Bundle __result = new Bundle();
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
    @IdRes
    public int getActionId() {
      // Fixed id; equals and hashCode both include it.
      return R.id.actionDetailToTheme;
    }

    @SuppressWarnings("unchecked")
    public long getContactID() {
      return (long) arguments.get("ContactID");
    }

    @SuppressWarnings("unchecked")
    public int getContactType() {
      return (int) arguments.get("ContactType");
    }


    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
      return false;
    }
      ActionDetailToTheme that = (ActionDetailToTheme) object;
      // Compares presence first and then value, field by field, returning false at the first
      // difference.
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
      // For ContactID 5 and ContactType 2, the running value is 36 after the id and 1118 after the
      // type. The action id is then folded in as 31*1118 plus the id.
      result = 31 * result + (int)(getContactID() ^ (getContactID() >>> 32));
      result = 31 * result + getContactType();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionDetailToTheme(actionId=" + getActionId() + "){"
          + "ContactID=" + getContactID()
          + ", ContactType=" + getContactType()
          + "}";
    }
  }

  /**
   * The one request with four arguments: besides contact id and type, it carries an image source
   * string and a picture number for the actionDetailToCrop action.
   */
  public static class ActionDetailToCrop implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionDetailToCrop() {
    }

    @NonNull
    public ActionDetailToCrop setContactID(long ContactID) {
      this.arguments.put("ContactID", ContactID);
      return this;
    }

    @NonNull
    public ActionDetailToCrop setContactType(int ContactType) {
      this.arguments.put("ContactType", ContactType);
      return this;
    }

    @NonNull
    public ActionDetailToCrop setImageSource(@NonNull String ImageSource) {
      // The @NonNull annotation only informs tools, so this runtime check is what rejects null. It
      // throws IllegalArgumentException and leaves the map unchanged.
      if (ImageSource == null) {
        throw new IllegalArgumentException("Argument \"ImageSource\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ImageSource", ImageSource);
      return this;
    }

    @NonNull
    public ActionDetailToCrop setPicNum(int PicNum) {
      // Any int is accepted; no range is checked here.
      this.arguments.put("PicNum", PicNum);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("ContactID")) {
        long ContactID = (long) arguments.get("ContactID");
        __result.putLong("ContactID", ContactID);
      }
      if (arguments.containsKey("ContactType")) {
        int ContactType = (int) arguments.get("ContactType");
        __result.putInt("ContactType", ContactType);
      }
      if (arguments.containsKey("ImageSource")) {
        String ImageSource = (String) arguments.get("ImageSource");
        // Stored with putString; a value that passed setImageSource is never null at this point.
        __result.putString("ImageSource", ImageSource);
      }
      if (arguments.containsKey("PicNum")) {
        // PicNum is written with putInt, matching its int setter and getter.
        int PicNum = (int) arguments.get("PicNum");
        __result.putInt("PicNum", PicNum);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.actionDetailToCrop;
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
      // Like the other int getters, throws NullPointerException when PicNum was never set.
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
      ActionDetailToCrop that = (ActionDetailToCrop) object;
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
      // Null-tolerant string comparison: the values match when both are null or when equals
      // agrees, and identity is not required.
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
      // An absent ImageSource contributes 0; for ImageSource "a" it contributes "a".hashCode(),
      // which is 97.
      result = 31 * result + (getImageSource() != null ? getImageSource().hashCode() : 0);
      result = 31 * result + getPicNum();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionDetailToCrop(actionId=" + getActionId() + "){"
          + "ContactID=" + getContactID()
          + ", ContactType=" + getContactType()
          + ", ImageSource=" + getImageSource()
          + ", PicNum=" + getPicNum()
          + "}";
    }
  }

  public static class ActionDetailToVideoList implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionDetailToVideoList() {
    }

    @NonNull
    public ActionDetailToVideoList setContactID(long ContactID) {
      // Setting ContactID twice keeps only the last value, since the map holds one entry per key.
      this.arguments.put("ContactID", ContactID);
      return this;
    }

    @NonNull
    public ActionDetailToVideoList setContactType(int ContactType) {
      this.arguments.put("ContactType", ContactType);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Keys are written in a fixed order, ContactID then ContactType. Bundle lookups are by key,
      // so the order carries no meaning for the receiver.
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
    @IdRes
    public int getActionId() {
      return R.id.actionDetailToVideoList;
    }

    @SuppressWarnings("unchecked")
    public long getContactID() {
      // Unboxes the stored Long; a missing entry throws NullPointerException.
      return (long) arguments.get("ContactID");
    }

    @SuppressWarnings("unchecked")
    public int getContactType() {
      return (int) arguments.get("ContactType");
    }


    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
      return false;
    }
      ActionDetailToVideoList that = (ActionDetailToVideoList) object;
      // Checks end at the first mismatch, so a request with only ContactType set never equals one
      // with both set.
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
      // Same hash scheme as the other requests. Two equal requests produce the same value because
      // both hash the same fields that equals compares.
      result = 31 * result + (int)(getContactID() ^ (getContactID() >>> 32));
      result = 31 * result + getContactType();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Formats as ActionDetailToVideoList(actionId=...){ContactID=..., ContactType=...}.
      return "ActionDetailToVideoList(actionId=" + getActionId() + "){"
          + "ContactID=" + getContactID()
          + ", ContactType=" + getContactType()
          + "}";
    }
  }
}
