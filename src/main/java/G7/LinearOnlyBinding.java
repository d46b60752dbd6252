/*
 * Wraps the linear_only layout, whose only bound view is its LinearLayout root. The inflate
 * overloads inflate R.layout.linear_only and pass it to bind. bind checks only for null and the
 * root's type, since no child is looked up.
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

public final class LinearOnlyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Public alias of rootView, filled from the same constructor argument.
   */
  @NonNull
  public final LinearLayout root;

  public LinearOnlyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.root = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinearOnlyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Detached inflation; the optional addView below attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.linear_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinearOnlyBinding bind(@NonNull View rootView) {
    // A null root fails with a NullPointerException whose message is the parameter name, before
    // the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a LinearLayout throws ClassCastException.
    return new LinearOnlyBinding((LinearLayout) rootView);
  }
}
