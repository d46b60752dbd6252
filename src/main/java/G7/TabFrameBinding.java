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
 * rootView is dropped; root is a separate inner ConstraintLayout. Tabs sit with two themed frames.
 */
public final class TabFrameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThemeFrameLayout first;

  @NonNull
  public final ThemeFrameLayout second;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ThemeTabLayout tabs;

  public TabFrameBinding(@NonNull ConstraintLayout rootView, @NonNull ThemeFrameLayout first,
      @NonNull ThemeFrameLayout second, @NonNull ConstraintLayout root,
      @NonNull ThemeTabLayout tabs) {
    this.rootView = rootView;
    this.first = first;
    this.second = second;
    this.root = root;
    this.tabs = tabs;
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
    View root = inflater.inflate(R.layout.tab_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabFrameBinding bind(@NonNull View rootView) {
    // The first view found absent sets id and breaks out, skipping any later lookups.
    int id;
    missingId: {
      id = R.id.first;
      ThemeFrameLayout first = ViewBindings.findChildViewById(rootView, id);
      if (first == null) {
        break missingId;
      }

      id = R.id.second;
      ThemeFrameLayout second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      id = R.id.tabs;
      ThemeTabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      return new TabFrameBinding((ConstraintLayout) rootView, first, second, (ConstraintLayout) rootView, tabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
