/*
 * Finds eight themed settings image views in the settings_icons layout and keeps them in public
 * fields. The inflate overloads inflate R.layout.settings_icons and pass the root to bind. bind
 * searches for the views in order from first to eight and throws a NullPointerException naming the
 * first one absent. This type does not implement ViewBinding and keeps no reference to the root,
 * so it offers no getRoot.
 */
package G7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.welvono.fsci.R;

import androidx.annotation.NonNull;

import com.welvono.fsci.view.theming.ThemeSettingsImageView;

/**
 * Holds only the eight icons; whoever inflates the layout must keep the root view if it needs it
 * later.
 */
public final class SettingsIconsBinding {
  @NonNull
  public final ThemeSettingsImageView first;

  @NonNull
  public final ThemeSettingsImageView second;

  @NonNull
  public final ThemeSettingsImageView third;

  @NonNull
  public final ThemeSettingsImageView fourth;

  @NonNull
  public final ThemeSettingsImageView fifth;

  @NonNull
  public final ThemeSettingsImageView sixth;

  @NonNull
  public final ThemeSettingsImageView seventh;

  /**
   * Found under R.id.eight.
   */
  @NonNull
  public final ThemeSettingsImageView eight;

  /**
   * Stores the eight views unchecked; bind is the path that ensures each was found.
   */
  public SettingsIconsBinding(@NonNull ThemeSettingsImageView first,
      @NonNull ThemeSettingsImageView second, @NonNull ThemeSettingsImageView third,
      @NonNull ThemeSettingsImageView fourth, @NonNull ThemeSettingsImageView fifth,
      @NonNull ThemeSettingsImageView sixth, @NonNull ThemeSettingsImageView seventh,
      @NonNull ThemeSettingsImageView eight) {
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
    this.fifth = fifth;
    this.sixth = sixth;
    this.seventh = seventh;
    this.eight = eight;
  }

  @NonNull
  public static SettingsIconsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsIconsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached; addView below attaches it when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.settings_icons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsIconsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each of the eight searches, so the message names the first missing icon.
    // For example, a layout with only five icons leaves id on R.id.sixth, and seventh and eight
    // are never looked up.
    missingId: {
      id = R.id.first;
      ThemeSettingsImageView first = ViewBindings.findChildViewById(rootView, id);
      if (first == null) {
        break missingId;
      }

      id = R.id.second;
      ThemeSettingsImageView second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      id = R.id.third;
      ThemeSettingsImageView third = ViewBindings.findChildViewById(rootView, id);
      if (third == null) {
        break missingId;
      }

      id = R.id.fourth;
      ThemeSettingsImageView fourth = ViewBindings.findChildViewById(rootView, id);
      if (fourth == null) {
        break missingId;
      }

      id = R.id.fifth;
      ThemeSettingsImageView fifth = ViewBindings.findChildViewById(rootView, id);
      if (fifth == null) {
        break missingId;
      }

      id = R.id.sixth;
      ThemeSettingsImageView sixth = ViewBindings.findChildViewById(rootView, id);
      if (sixth == null) {
        break missingId;
      }

      id = R.id.seventh;
      ThemeSettingsImageView seventh = ViewBindings.findChildViewById(rootView, id);
      if (seventh == null) {
        break missingId;
      }

      id = R.id.eight;
      ThemeSettingsImageView eight = ViewBindings.findChildViewById(rootView, id);
      if (eight == null) {
        break missingId;
      }

      // No cast of the root is needed, because no root is stored; only the found children go into
      // the binding.
      return new SettingsIconsBinding(first, second, third, fourth, fifth, sixth, seventh, eight);
    }
    // Reached only after a break; the recorded id becomes the resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
