/*
 * Binds the linear_button layout: a LinearLayout root holding a themed button, a label and a
 * sub-label. The inflate overloads inflate R.layout.linear_button and call bind. bind finds the
 * three children in order and throws a NullPointerException naming the first one missing.
 */
package G7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.welvono.fsci.R;
import androidx.viewbinding.ViewBinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.welvono.fsci.view.theming.ThemeAppCompatTextView;
import com.welvono.fsci.view.theming.ThemeMaterialButton;

public final class LinearButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Public alias of rootView; both are set from the same argument.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ThemeMaterialButton button;

  @NonNull
  public final ThemeAppCompatTextView label;

  /**
   * A second themed text view, found under R.id.subLabel.
   */
  @NonNull
  public final ThemeAppCompatTextView subLabel;

  /**
   * Stores every view unchecked; the root goes into both rootView and root.
   */
  public LinearButtonBinding(@NonNull LinearLayout rootView, @NonNull ThemeMaterialButton button,
      @NonNull ThemeAppCompatTextView label, @NonNull ThemeAppCompatTextView subLabel) {
    this.rootView = rootView;
    this.root = rootView;
    this.button = button;
    this.label = label;
    this.subLabel = subLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinearButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached; addView below attaches only when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.linear_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinearButtonBinding bind(@NonNull View rootView) {
    int id;
    // button, then label, then subLabel; id is updated before each search. For example, a missing
    // label leaves id on R.id.label, and subLabel is not looked up.
    missingId: {
      id = R.id.button;
      ThemeMaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.label;
      ThemeAppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.subLabel;
      ThemeAppCompatTextView subLabel = ViewBindings.findChildViewById(rootView, id);
      if (subLabel == null) {
        break missingId;
      }

      // The cast comes after all lookups; a root that is not a LinearLayout throws
      // ClassCastException.
      return new LinearButtonBinding((LinearLayout) rootView, button, label, subLabel);
    }
    // Converts the recorded id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
