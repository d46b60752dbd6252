/*
 * Binds the list_only layout, a ConstraintLayout root with a RecyclerView list inside it. The
 * inflate overloads inflate R.layout.list_only and call bind. bind finds the list or throws a
 * NullPointerException naming it. The public root field holds the list, while getRoot returns the
 * ConstraintLayout.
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
import androidx.recyclerview.widget.RecyclerView;

public final class ListOnlyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the RecyclerView found under R.id.list, not the root layout; use getRoot for the
   * ConstraintLayout.
   */
  @NonNull
  public final RecyclerView root;

  /**
   * The list parameter goes into the field named root, and rootView keeps the layout.
   */
  public ListOnlyBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.root = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListOnlyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Detached inflation; attaching happens below only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.list_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListOnlyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only the list is required, and it is searched below the root.
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException after the list was found.
      return new ListOnlyBinding((ConstraintLayout) rootView, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
