/*
 * Binds the tab_frame layout: a ConstraintLayout root holding a themed frame, a second themed
 * frame named otherHandle, a bottomSheet ConstraintLayout and a themed tab layout. The inflate
 * overloads inflate R.layout.tab_frame and call bind. bind finds the four children in order and
 * throws a NullPointerException naming the first one absent. It passes the inflated root for both
 * rootView and root.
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

import com.welvono.fsci.view.theming.ThemeFrameLayout;
import com.welvono.fsci.view.theming.ThemeTabLayout;

/**
 * rootView is dropped; root is a separate inner ConstraintLayout. The settings frame sits under a
 * bottom sheet that holds the tabs and the preview frame (otherHandle).
 */
public final class TabFrameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThemeFrameLayout frame;

  /**
   * A themed frame found under R.id.otherHandle.
   */
  @NonNull
  public final ThemeFrameLayout otherHandle;

  /**
   * An inner ConstraintLayout found by id below the root, so it is a different view from root.
   */
  @NonNull
  public final ConstraintLayout bottomSheet;

  /**
   * A separate constructor parameter, but bind passes the inflated root for it, so it is the same
   * object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ThemeTabLayout tabLayout;

  /**
   * Stores all arguments unchecked and does not compare root with rootView.
   */
  public TabFrameBinding(@NonNull ConstraintLayout rootView, @NonNull ThemeFrameLayout frame,
      @NonNull ThemeFrameLayout otherHandle, @NonNull ConstraintLayout bottomSheet,
      @NonNull ConstraintLayout root, @NonNull ThemeTabLayout tabLayout) {
    this.rootView = rootView;
    this.frame = frame;
    this.otherHandle = otherHandle;
    this.bottomSheet = bottomSheet;
    this.root = root;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached; parent only supplies layout parameters until the addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.tab_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabFrameBinding bind(@NonNull View rootView) {
    int id;
    // Order is frame, otherHandle, bottomSheet, tabLayout, with id updated before each search. For
    // example, a layout without the bottom sheet leaves id on R.id.bottomSheet, and tabLayout is
    // never looked up.
    missingId: {
      id = R.id.frame;
      ThemeFrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.otherHandle;
      ThemeFrameLayout otherHandle = ViewBindings.findChildViewById(rootView, id);
      if (otherHandle == null) {
        break missingId;
      }

      id = R.id.bottomSheet;
      ConstraintLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      ThemeTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Casts the same root twice, for rootView and root; a non-ConstraintLayout root throws
      // ClassCastException after all four lookups succeed.
      return new TabFrameBinding((ConstraintLayout) rootView, frame, otherHandle, bottomSheet, (ConstraintLayout) rootView, tabLayout);
    }
    // Reached only by a break; the recorded id becomes the resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
