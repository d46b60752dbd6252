package G7;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welvono.fsci.view.theming.ThemeFrameLayout;
import com.welvono.fsci.view.theming.ThemeTabLayout;

/**
 * rootView is dropped; root is a separate inner ConstraintLayout. Tabs sit with two themed frames.
 */
public final class TabFrameBinding {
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
    this.first = first;
    this.second = second;
    this.root = root;
    this.tabs = tabs;
  }

}
