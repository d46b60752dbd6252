package G7;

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

/**
 * Main screen views: drawers, app bars, bottom navigation, fab, fragment host and toolbar. Two
 * fields share the ThemeDrawerLayout type, so constructor argument order decides which is drawer
 * and which is secondDrawer. Mixing them up still compiles.
 */
public final class MainScreenBinding {
  @NonNull
  public final ThemeDrawerLayout drawer;

  @NonNull
  public final ThemeAppBarLayout appBar;

  @NonNull
  public final ThemeBottomAppBar bottomAppBar;

  @NonNull
  public final ThemeBottomNavigationView bottomNavigation;

  @NonNull
  public final ThemeDrawerLayout secondDrawer;

  @NonNull
  public final ThemeFloatingActionButton fab;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final StatusBarOverlay statusBarOverlay;

  @NonNull
  public final Toolbar toolbar;

  public MainScreenBinding(@NonNull ThemeDrawerLayout drawer, @NonNull ThemeAppBarLayout appBar,
      @NonNull ThemeBottomAppBar bottomAppBar, @NonNull ThemeBottomNavigationView bottomNavigation,
      @NonNull ThemeDrawerLayout secondDrawer, @NonNull ThemeFloatingActionButton fab,
      @NonNull CoordinatorLayout coordinator,
      @NonNull FragmentContainerView fragmentContainer, @NonNull StatusBarOverlay statusBarOverlay,
      @NonNull Toolbar toolbar) {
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

}
