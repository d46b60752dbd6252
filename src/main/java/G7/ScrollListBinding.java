/*
 * Binds the scroll_list layout, a NestedScrollView root holding a RecyclerView and a FrameLayout.
 * The inflate overloads inflate R.layout.scroll_list and call bind. bind finds the list and then
 * the frame, throwing a NullPointerException naming the first one missing. The public root field
 * holds the list, while getRoot returns the scroll view.
 */
package G7;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.welvono.fsci.R;
import androidx.viewbinding.ViewBinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollListBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Holds the RecyclerView found under R.id.list; the scroll view root is reached through getRoot.
   */
  @NonNull
  public final RecyclerView root;

  @NonNull
  public final FrameLayout frame;

  /**
   * The list argument goes into the field named root, and rootView keeps the scroll view.
   */
  public ScrollListBinding(@NonNull NestedScrollView rootView, @NonNull RecyclerView list,
      @NonNull FrameLayout frame) {
    this.rootView = rootView;
    this.root = list;
    this.frame = frame;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached; parent lends layout parameters only, and attaching happens below on
    // request.
    View root = inflater.inflate(R.layout.scroll_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollListBinding bind(@NonNull View rootView) {
    int id;
    // The list is searched before the frame; with no list, id stays on R.id.list and the frame is
    // not looked up.
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      // A root that is not a NestedScrollView throws ClassCastException after both children were
      // found.
      return new ScrollListBinding((NestedScrollView) rootView, list, frame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
