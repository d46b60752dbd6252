/*
 * Binds the main_screen layout, whose ThemeDrawerLayout root holds the app bar, a bottom app bar,
 * bottom navigation, a second drawer, a floating action button, a coordinator layout, a fragment
 * container, a status-bar overlay and a toolbar. The inflate overloads inflate
 * R.layout.main_screen and pass the root to bind. bind looks up the nine children in a fixed order
 * and throws a NullPointerException naming the first one absent. The root is exposed both through
 * getRoot and the public drawer field.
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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import com.welvono.fsci.view.theming.StatusBarOverlay;
import com.welvono.fsci.view.theming.ThemeAppBarLayout;
import com.welvono.fsci.view.theming.ThemeBottomAppBar;
import com.welvono.fsci.view.theming.ThemeBottomNavigationView;
import com.welvono.fsci.view.theming.ThemeDrawerLayout;
import com.welvono.fsci.view.theming.ThemeFloatingActionButton;

public final class MainScreenBinding implements ViewBinding {
  @NonNull
  private final ThemeDrawerLayout rootView;

  /**
   * The root drawer itself; the constructor assigns it and rootView from the same argument.
   */
  @NonNull
  public final ThemeDrawerLayout drawer;

  @NonNull
  public final ThemeAppBarLayout appBar;

  @NonNull
  public final ThemeBottomAppBar bottomAppBar;

  @NonNull
  public final ThemeBottomNavigationView bottomNavigation;

  /**
   * A second ThemeDrawerLayout found by id below the root, so it is a different view from drawer.
   */
  @NonNull
  public final ThemeDrawerLayout secondDrawer;

  @NonNull
  public final ThemeFloatingActionButton fab;

  @NonNull
  public final CoordinatorLayout coordinator;

  /**
   * Filled from the view whose id is mainNavFragment.
   */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final StatusBarOverlay statusBarOverlay;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Takes the root as its first argument and stores every view unchecked; bind is what guarantees
   * all nine children exist.
   */
  public MainScreenBinding(@NonNull ThemeDrawerLayout drawer, @NonNull ThemeAppBarLayout appBar,
      @NonNull ThemeBottomAppBar bottomAppBar, @NonNull ThemeBottomNavigationView bottomNavigation,
      @NonNull ThemeDrawerLayout secondDrawer, @NonNull ThemeFloatingActionButton fab,
      @NonNull CoordinatorLayout coordinator,
      @NonNull FragmentContainerView fragmentContainer, @NonNull StatusBarOverlay statusBarOverlay,
      @NonNull Toolbar toolbar) {
    this.rootView = drawer;
    this.drawer = drawer;
    this.appBar = appBar;
    this.bottomAppBar = bottomAppBar;
    this.bottomNavigation = bottomNavigation;
    this.secondDrawer = secondDrawer;
    this.fab = fab;
    this.coordinator = coordinator;
    this.fragmentContainer = fragmentContainer;
    this.statusBarOverlay = statusBarOverlay;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ThemeDrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached, so parent only supplies layout parameters; the addView below attaches
    // when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.main_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainScreenBinding bind(@NonNull View rootView) {
    int id;
    // The order is appBar, bottomAppBar, bottomNavigation, secondDrawer, fab, coordinator,
    // mainNavFragment, statusBarOverlay, toolbar. id is updated before each search, so the message
    // names the first missing view. For example, a layout without the fab leaves id on R.id.fab,
    // and the remaining four are never searched.
    missingId: {
      id = R.id.appBar;
      ThemeAppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bottomAppBar;
      ThemeBottomAppBar bottomAppBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomAppBar == null) {
        break missingId;
      }

      id = R.id.bottomNavigation;
      ThemeBottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.secondDrawer;
      ThemeDrawerLayout secondDrawer = ViewBindings.findChildViewById(rootView, id);
      if (secondDrawer == null) {
        break missingId;
      }

      id = R.id.fab;
      ThemeFloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      // The id here is mainNavFragment, so an exception at this step names that id rather than the
      // field name.
      id = R.id.mainNavFragment;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.statusBarOverlay;
      StatusBarOverlay statusBarOverlay = ViewBindings.findChildViewById(rootView, id);
      if (statusBarOverlay == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups succeed; a root that is not a
      // ThemeDrawerLayout throws ClassCastException.
      return new MainScreenBinding((ThemeDrawerLayout) rootView, appBar, bottomAppBar, bottomNavigation, secondDrawer, fab, coordinator, fragmentContainer, statusBarOverlay, toolbar);
    }
    // Reached only by a break; getResourceName expands the recorded id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
