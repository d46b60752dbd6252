/*
 * Binds the fast_scroll_list layout: a ConstraintLayout root holding a fast-scroller strip, its
 * thumb, a content-loading progress bar, a RecyclerView list and a SwipeRefreshLayout. The inflate
 * overloads with an attach flag inflate R.layout.fast_scroll_list and call bind. A second
 * two-argument inflate takes a layout by its numeric resource value and runs the same lookups
 * inline, but casts the root before searching. Each path checks the five views in a fixed order
 * and throws a NullPointerException naming the first one missing.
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
import com.reddit.indicatorfastscroll.FastScrollerThumbView;
import com.reddit.indicatorfastscroll.FastScrollerView;

import androidx.viewbinding.ViewBindings;

public final class FastScrollListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public alias of rootView; both come from the same constructor argument.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * The scroller widget and its thumb come from the same external library; both are found by id
   * below the root.
   */
  @NonNull
  public final FastScrollerView fastScroller;

  @NonNull
  public final FastScrollerThumbView thumb;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SwipeRefreshLayout refresh;

  /**
   * Stores every view unchecked; the factories are what guarantee that each one exists.
   */
  public FastScrollListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FastScrollerView fastScroller, @NonNull FastScrollerThumbView thumb,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull RecyclerView list,
      @NonNull SwipeRefreshLayout refresh) {
    this.rootView = rootView;
    this.root = rootView;
    this.fastScroller = fastScroller;
    this.thumb = thumb;
    this.progressBar = progressBar;
    this.list = list;
    this.refresh = refresh;
  }

  /**
   * Inflates a layout given by its numeric resource value, detached, so parent only supplies
   * layout parameters; parent may be null.
   */
  @NonNull
  public static FastScrollListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    View root = inflater.inflate(2131558481, parent, false);
    // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException even if children are also missing.
    ConstraintLayout layout = (ConstraintLayout) root;
    int id;
    // Order is fastScroller, thumb, progress_bar, list, refresh, and id is updated before each
    // search. For example, a layout missing only list leaves id on R.id.list, and refresh is never
    // looked up.
    missingId: {
      id = R.id.fastScroller;
      FastScrollerView fastScroller =
          (FastScrollerView) ViewBindings.findChildViewById(root, R.id.fastScroller);
      if (fastScroller == null) {
        break missingId;
      }

      id = R.id.thumb;
      FastScrollerThumbView thumb = (FastScrollerThumbView) ViewBindings.findChildViewById(root, R.id.thumb);
      if (thumb == null) {
        break missingId;
      }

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

      // Passes the layout cast earlier as the root.
      return new FastScrollListBinding(layout, fastScroller, thumb, progressBar, list, refresh);
    }
    // Resolves the id left by the failed step into the resource name shown in the message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FastScrollListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes get no LayoutParams; false stops the next
    // overload from calling addView on null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FastScrollListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches; the explicit addView below does it only when asked.
    View root = inflater.inflate(R.layout.fast_scroll_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Entry point for a view inflated elsewhere; here all five lookups finish before the root is
   * cast.
   */
  @NonNull
  public static FastScrollListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fastScroller;
      FastScrollerView fastScroller = ViewBindings.findChildViewById(rootView, id);
      if (fastScroller == null) {
        break missingId;
      }

      id = R.id.thumb;
      FastScrollerThumbView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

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

      // The root cast comes last on this path, so missing children are reported before a wrong
      // root type.
      return new FastScrollListBinding((ConstraintLayout) rootView, fastScroller, thumb, progressBar, list, refresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
