/*
 * Wraps the single_text layout, whose only view is a themed AppCompat text view used as the root.
 * The inflate overloads inflate R.layout.single_text and call bind. bind checks only for null and
 * the root's type, since there are no children to find.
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

import com.welvono.fsci.view.theming.ThemeAppCompatTextView;

public final class SingleTextBinding implements ViewBinding {
  @NonNull
  private final ThemeAppCompatTextView rootView;

  /**
   * Public alias of rootView, filled from the same constructor argument.
   */
  @NonNull
  public final ThemeAppCompatTextView root;

  /**
   * The one argument becomes both rootView and root.
   */
  public SingleTextBinding(@NonNull ThemeAppCompatTextView rootView) {
    this.rootView = rootView;
    this.root = rootView;
  }

  @Override
  @NonNull
  public ThemeAppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Detached inflation; the optional addView below attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.single_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleTextBinding bind(@NonNull View rootView) {
    // A null root fails with a NullPointerException whose message is the parameter name, before
    // the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a ThemeAppCompatTextView throws ClassCastException.
    return new SingleTextBinding((ThemeAppCompatTextView) rootView);
  }
}
