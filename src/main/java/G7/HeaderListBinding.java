/*
 * Binds the header_list layout: a ConstraintLayout root with a header sub-layout and a
 * RecyclerView list. The inflate overloads inflate R.layout.header_list and call bind. bind finds
 * the header view, wraps it in its own binding through HeaderBinding.bind, then finds the list,
 * throwing a NullPointerException naming the first view absent.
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

public final class HeaderListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding for the header view rather than the view itself.
   */
  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final RecyclerView list;

  /**
   * Stores the views unchecked; bind is the path that builds and checks them.
   */
  public HeaderListBinding(@NonNull ConstraintLayout rootView, @NonNull HeaderBinding header,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.header = header;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Detached inflation; a non-null parent is needed only when attaching, for the addView below.
    View root = inflater.inflate(R.layout.header_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Binds the header before the list is searched, so any exception thrown inside
      // HeaderBinding.bind propagates from here and the list is never looked up.
      HeaderBinding binding_header = HeaderBinding.bind(header);

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The root cast comes after both steps; a wrong root type throws ClassCastException.
      return new HeaderListBinding((ConstraintLayout) rootView, binding_header, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
