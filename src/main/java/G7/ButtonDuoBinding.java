/*
 * Binds the button_duo layout: two themed material buttons found under a ConstraintLayout root.
 * The inflate overloads inflate R.layout.button_duo detached, add it to the parent only on
 * request, then call bind. bind is also the entry point for a view inflated elsewhere and fails
 * with a NullPointerException naming the first button it cannot find.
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

import com.welvono.fsci.view.theming.ThemeMaterialButton;

public final class ButtonDuoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThemeMaterialButton first;

  @NonNull
  public final ThemeMaterialButton second;

  /**
   * No null checks here; bind is what guarantees both buttons exist before calling this.
   */
  public ButtonDuoBinding(@NonNull ConstraintLayout rootView, @NonNull ThemeMaterialButton first,
      @NonNull ThemeMaterialButton second) {
    this.rootView = rootView;
    this.first = first;
    this.second = second;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonDuoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonDuoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached, so a non-null parent only supplies layout parameters; addView below does
    // the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.button_duo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonDuoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run first then second and search the root's descendants, not the root itself. A
    // missing first button leaves id on R.id.first, and second is not searched.
    missingId: {
      id = R.id.first;
      ThemeMaterialButton first = ViewBindings.findChildViewById(rootView, id);
      if (first == null) {
        break missingId;
      }

      id = R.id.second;
      ThemeMaterialButton second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      // The root is cast only after both buttons are found; a root that is not a ConstraintLayout
      // throws ClassCastException.
      return new ButtonDuoBinding((ConstraintLayout) rootView, first, second);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
