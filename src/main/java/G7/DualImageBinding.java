/*
 * Wraps the dual_image layout, whose only view is an ImageView root. The inflate overloads inflate
 * R.layout.dual_image and call bind, which performs no lookup and cannot report a missing view.
 * Its only failure is a ClassCastException when the root is not an ImageView.
 */
package G7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import com.welvono.fsci.R;
import androidx.viewbinding.ViewBinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;

public final class DualImageBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * Also the view returned by getRoot, since the constructor copies it into rootView.
   */
  @NonNull
  public final ImageView first;

  @NonNull
  public final ImageView second;

  /**
   * rootView is taken from first; second is stored separately, though bind passes the same view
   * for both.
   */
  public DualImageBinding(@NonNull ImageView first, @NonNull ImageView second) {
    this.rootView = first;
    this.first = first;
    this.second = second;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static DualImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DualImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Detached inflation; a non-null parent is needed only when attachToParent is true, for the
    // addView below.
    View root = inflater.inflate(R.layout.dual_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DualImageBinding bind(@NonNull View rootView) {
    // An image view holds no children: the root is the layout's only view, and both fields hold it.
    return new DualImageBinding((ImageView) rootView, (ImageView) rootView);
  }
}
