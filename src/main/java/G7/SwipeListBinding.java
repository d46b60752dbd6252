/*
 * Binds the swipe_list layout: a ConstraintLayout root holding a content-loading progress bar, a
 * RecyclerView list and a SwipeRefreshLayout. The inflate overloads with an attach flag inflate
 * R.layout.swipe_list and hand the root to bind. A two-argument inflate takes a layout by its
 * numeric resource value and repeats the lookups inline. Both paths search in the same order and
 * throw a NullPointerException naming the first view missing.
 */
package G7;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvono.fsci.R;

import androidx.viewbinding.ViewBindings;

public final class SwipeListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public alias of rootView, set from the same constructor argument.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SwipeRefreshLayout refresh;

  /**
   * Stores the views unchecked; the root goes into both rootView and root.
   */
  public SwipeListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull RecyclerView list,
      @NonNull SwipeRefreshLayout refresh) {
    this.rootView = rootView;
    this.root = rootView;
    this.progressBar = progressBar;
    this.list = list;
    this.refresh = refresh;
  }

  /**
   * Inflates a layout given by its numeric resource value, detached; parent may be null and only
   * lends layout parameters.
   */
  @NonNull
  public static SwipeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    View root = inflater.inflate(2131558490, parent, false);
    int id;
    // Order is progress_bar, list, refresh, with id set before each search. For example, a layout
    // lacking the list leaves id on R.id.list, and refresh is never searched.
    missingId: {
      id = R.id.progress_bar;
      ContentLoadingProgressBar progressBar =
          (ContentLoadingProgressBar) ViewBindings.findChildViewById(root, R.id.progress_bar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(root, R.id.list);
      if (list == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(root, R.id.refresh);
      if (refresh == null) {
        break missingId;
      }

      // The root is cast after all three lookups, so missing children are reported before a wrong
      // root type.
      return new SwipeListBinding((ConstraintLayout) root, progressBar, list, refresh);
    }
    // Turns the id left by the failed step into the resource name in the message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes get no LayoutParams; false keeps the next
    // overload from calling addView on null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwipeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches; the explicit addView below does it only when asked.
    View root = inflater.inflate(R.layout.swipe_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Entry point for a view inflated elsewhere; it runs the same three lookups in the same order as
   * the two-argument overload.
   */
  @NonNull
  public static SwipeListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progress_bar;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      return new SwipeListBinding((ConstraintLayout) rootView, progressBar, list, refresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
