/*
 * Binds the pager layout, a ConstraintLayout root with a ViewPager inside it. The inflate
 * overloads inflate R.layout.pager and call bind. bind finds the pager below the root or throws a
 * NullPointerException naming it.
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
import androidx.viewpager.widget.ViewPager;

public final class PagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public alias of rootView; both come from the same constructor argument.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ViewPager pager;

  /**
   * Stores the views without checks; bind is the path that ensures the pager exists.
   */
  public PagerBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.root = rootView;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Detached inflation; parent only lends layout parameters until the optional addView below.
    View root = inflater.inflate(R.layout.pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The pager is searched among the root's descendants, not the root itself.
      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The cast follows the lookup, so a missing pager is reported before a wrong root type.
      return new PagerBinding((ConstraintLayout) rootView, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
