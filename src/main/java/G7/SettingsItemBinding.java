/*
 * Binds the settings_item layout: a ConstraintLayout root holding an inner ConstraintLayout
 * content, a themed settings icon and a themed label. The inflate overloads inflate
 * R.layout.settings_item and call bind. bind finds the three children in order and throws a
 * NullPointerException naming the first one missing.
 */
package G7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.welvono.fsci.R;
import androidx.viewbinding.ViewBinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welvono.fsci.view.theming.ThemeAppCompatTextView;
import com.welvono.fsci.view.theming.ThemeSettingsImageView;

public final class SettingsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public alias of rootView; both are set from the same argument.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * A nested ConstraintLayout found by id; because the lookup searches only below the root, it is
   * never the root itself.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ThemeSettingsImageView icon;

  @NonNull
  public final ThemeAppCompatTextView label;

  /**
   * Stores every view unchecked; the root goes into both rootView and root.
   */
  public SettingsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout content, @NonNull ThemeSettingsImageView icon,
      @NonNull ThemeAppCompatTextView label) {
    this.rootView = rootView;
    this.root = rootView;
    this.content = content;
    this.icon = icon;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached; parent only lends layout parameters until the addView below, which runs
    // on request.
    View root = inflater.inflate(R.layout.settings_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsItemBinding bind(@NonNull View rootView) {
    int id;
    // content, then icon, then label, with id updated before each search. For example, with no
    // icon, id stays on R.id.icon and the label is not searched.
    missingId: {
      id = R.id.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.icon;
      ThemeSettingsImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      ThemeAppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The cast runs after all three lookups; a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new SettingsItemBinding((ConstraintLayout) rootView, content, icon, label);
    }
    // Turns the id of the failed step into the resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
