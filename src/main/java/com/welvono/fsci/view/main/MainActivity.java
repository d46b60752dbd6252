package com.welvono.fsci.view.main;

import app.bottombar.FunctionAdapter;
import app.bottombar.StartupFlow;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.NavHostFragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PendingPurchasesParams;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.welvono.fsci.R;
import com.welvono.fsci.controller.service.AdmobService;
import com.welvono.fsci.view.main2.BottomNavFragmentDirections;
import com.welvono.fsci.view.main2.introduction.IntroductionFragmentDirections;

import app.contacts.cache.AdLoadListener;
import app.contacts.cache.BillingStatus;
import app.contacts.cache.ConsentState;
import base.BaseIntroductionFragment;
import G7.MainScreenBinding;
import kotlin.jvm.functions.Function0;
import usage.UsageStats;

/**
 * The main screen and the app's launcher: toolbar, drawer, floating button and the navigation host
 * (R.id.mainNavFragment) whose start is the bottom navigation screen. Every start is counted for
 * the startup prompts. An EXTRA_ACTION in the starting intent opens a screen directly
 * (ACTION_CROP, ACTION_PREMIUM here; ACTION_THEME_LIST and ACTION_PREVIEW in BottomNavFragment);
 * a DIAL intent opens the dial pad with its tel: number.
 */
public class MainActivity extends AppCompatActivity implements OnInitializationCompleteListener {

    public static final MainActivityCompanion Companion = new MainActivityCompanion();

    public static final String EXTRA_ACTION = "EXTRA_ACTION";
    public static final String EXTRA_CONTACT_ID = "EXTRA_CONTACT_ID";
    public static final String EXTRA_CONTACT_TYPE = "EXTRA_CONTACT_TYPE";
    /** Opens the crop screen for EXTRA_CONTACT_ID / EXTRA_CONTACT_TYPE. */
    public static final int ACTION_CROP = 4;
    /** Opens the premium screen. */
    public static final int ACTION_PREMIUM = 5;

    /** Whether the toolbar shows. */
    public enum ToolbarMode { CLASSIC, NO_TOOLBAR }

    /** The main screen's state for the shown screen. */
    public enum MainState { CLASSIC, SHARING, WITHOUT_SUPER_FAVORITE, TRANSPARENT_TOP }

    /** FULL_SCREEN hides the toolbar, the floating button and the status bar. */
    public enum ScreenMode { CLASSIC, FULL_SCREEN }

    /** The layout of a list with a letter filter. */
    public enum FilterMode { WITHOUT_SUPER_FAVORITE }

    /** Holds nothing; callers reach it as MainActivity.Companion. */
    public static final class MainActivityCompanion {
        private MainActivityCompanion() {
        }
    }

    private MainScreenBinding binding;
    private OnBackPressedCallback backCallback;
    /**
     * updateToolbar reads this, so it must be set through setMainState.
     */
    private MainState mainState = MainState.CLASSIC;

    /** Handler that list thumbnail work is posted to; MainThreadRunner makes it on first use. */
    public Handler mainHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MainScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        // The tabs are BottomNavFragment's own bar; the floating button shows when a screen asks.
        binding.bottomAppBar.setVisibility(View.GONE);
        binding.fab.hide();
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, binding.drawer, binding.toolbar,
                R.string.drawer_open, R.string.drawer_close);
        binding.drawer.addDrawerListener(toggle);
        // Makes the drawer icon match whether the drawer is open at this moment.
        toggle.syncState();
        NavigationView drawerMenu = binding.drawer.findViewById(R.id.drawerMenu);
        drawerMenu.setNavigationItemSelectedListener(this::onDrawerItemSelected);
        // The shared billing client, reporting to the billing status (read by the premium screen).
        BillingStatus.client = BillingClient.newBuilder(this).setListener(BillingStatus.INSTANCE)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
        // Connection results go to BillingStatus.INSTANCE. This runs on every onCreate, including
        // recreation.
        BillingStatus.client().startConnection(BillingStatus.INSTANCE);
        // Null only on a fresh start. After recreation the start is not counted again, the
        // navigation host restores its own back stack, and the intent action is not replayed.
        if (savedInstanceState == null) {
            UsageStats.countStart(this);
            // The introduction is pushed before the intent's screen, so that screen shows on top
            // and back leads to the introduction.
            if (!BaseIntroductionFragment.isIntroductionDone(this)) navigate(BottomNavFragmentDirections.actionBottomToIntroduction());
            new FunctionAdapter(new StartupFlow(this)).apply(null);
            // When the ads SDK is ready, it calls onInitializationComplete on this activity.
            MobileAds.initialize(this, this);
            openIntentAction(getIntent());
        }
    }

    public MainScreenBinding getBinding() {
        return binding;
    }

    public FloatingActionButton getFab() {
        return binding.fab;
    }

    /** The floating button that a screen such as the dialer takes as its toolbar button. */
    public FloatingActionButton toolbarButton() {
        return binding.fab;
    }

    /** A screen's list drives the app bar: it lifts while the list is scrolled off its top. */
    public void attachList(androidx.recyclerview.widget.RecyclerView list) {
        // Set once from the list's position at this call: lifted when the list can still scroll
        // up, that is, when it is off its top.
        binding.appBar.setLifted(list.canScrollVertically(-1));
    }

    public void openDrawer() {
        binding.drawer.openDrawer(GravityCompat.START);
    }

    /** The main navigation; its start is the bottom navigation screen. */
    public NavController getNavController() {
        return NavHostFragment.findNavController(getNavHost());
    }

    private Fragment getNavHost() {
        return getSupportFragmentManager().findFragmentById(R.id.mainNavFragment);
    }

    /** The screen the main navigation shows. */
    public Fragment getCurrentFragment() {
        return getNavHost().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * The shown screen's back handling: the callback answers true when it used the back press,
     * otherwise back goes on as usual (navigation, then leaving).
     */
    public void setBackCallback(Function0<Boolean> onBack) {
        // Only one screen's callback may be active; an old one left in place would still take back
        // presses.
        if (backCallback != null) backCallback.remove();
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // A null answer counts as "not used".
                if (Boolean.TRUE.equals(onBack.invoke())) return;
                // Disabled while back is dispatched again, or the dispatcher would call this same
                // callback in a loop. It is re-enabled for the next press.
                setEnabled(false);
                getOnBackPressedDispatcher().onBackPressed();
                setEnabled(true);
            }
        };
        // Tied to the activity's lifecycle. As the latest callback added, it is asked before the
        // earlier ones.
        getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    /** Only the toolbar hides: the app bar stays, padded below the status band, so content starts below it. */
    public void setToolbarMode(ToolbarMode mode) {
        binding.toolbar.setVisibility(mode == ToolbarMode.NO_TOOLBAR ? View.GONE : View.VISIBLE);
    }

    public void setMainState(MainState state) {
        mainState = state;
        // Over the favourites row the toolbar lets it show through.
        if (state == MainState.TRANSPARENT_TOP) {
            // 0 is a fully transparent colour.
            binding.appBar.setBackgroundColor(0);
        } else if (binding.appBar instanceof styling.ViewStyleable) {
            ((styling.ViewStyleable) binding.appBar).applyTheme();
        }
        // The share target and widget set-up only pick a contact.
        if (state == MainState.SHARING) binding.fab.hide();
        // While sharing, the drawer cannot be swiped open; every other state unlocks it.
        binding.drawer.setDrawerLockMode(state == MainState.SHARING
                ? androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_LOCKED_CLOSED
                : androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_UNLOCKED);
        // Only the title follows the state: rebuilding the menu here would close a search the
        // screen opened (the contact list sets its state when search opens).
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(state != MainState.TRANSPARENT_TOP);
        }
    }

    public void setScreenMode(ScreenMode mode) {
        boolean full = mode == ScreenMode.FULL_SCREEN;
        // The floating button is hidden on entering full screen but not shown again on leaving it;
        // screens show it themselves.
        setToolbarMode(full ? ToolbarMode.NO_TOOLBAR : ToolbarMode.CLASSIC);
        if (full) {
            binding.fab.hide();
            // Hides the status bar; the else branch restores it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** A letter-filtered list: classic toolbar, no favourites row. */
    public void setupLetterFilterLayout(FilterMode mode) {
        // Screen mode first, so the toolbar is visible before the state sets its title.
        setScreenMode(ScreenMode.CLASSIC);
        setMainState(MainState.WITHOUT_SUPER_FAVORITE);
    }

    /** Brings the toolbar's title, up arrow and menu up to date with the state. */
    public void updateToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(mainState != MainState.TRANSPARENT_TOP);
        }
        // Rebuilds the menu, which closes an open search view; setMainState avoids this for that
        // reason.
        invalidateOptionsMenu();
    }

    /** The ads have started: an unpaid user whose consent allows ads gets an interstitial requested. */
    @Override
    public void onInitializationComplete(InitializationStatus status) {
        // This only requests the interstitial; AdLoadListener receives it.
        if (ConsentState.consentGiven && !isPremium()) {
            InterstitialAd.load(this, AdmobService.INSTANCE.getAdUnitId(this), new AdRequest.Builder().build(), new AdLoadListener());
        }
    }

    public boolean isPremium() {
        // Any status other than Premium counts as unpaid.
        return BillingStatus.getStatus() == BillingStatus.Status.Premium;
    }

    /** Opens the premium screen. */
    public void showPremium() {
        navigate(new ActionOnlyNavDirections(R.id.actionPremium));
    }

    /** Opens the premium screen from the introduction. */
    public void showPremiumFragmentFromStandalone() {
        showPremium();
    }

    /** Shows the contacts tab, whose first row holds the super favourites. */
    public void gotoSuperFavorite() {
        Fragment current = getCurrentFragment();
        // Does nothing unless the bottom navigation screen is the one shown and has its view.
        if (current instanceof BottomNavFragment && current.getView() != null) {
            BottomNavigationView tabs = current.getView().findViewById(R.id.bottomNavigation);
            tabs.setSelectedItemId(R.id.contactListFragment);
        }
    }

    /** The premium sheet's accept button: opens the premium screen. */
    public void onDialogDismiss() {
        showPremium();
    }

    /** Shows a short message over the main screen. */
    public void showMessage(String message) {
        Snackbar.make(binding.coordinator, message, Snackbar.LENGTH_LONG).show();
    }

    /** The app bar shows lifted while the shown list is scrolled away from its top. */
    public void detachRecycler(androidx.recyclerview.widget.RecyclerView recyclerView) {
        binding.appBar.setLifted(recyclerView.canScrollVertically(-1));
    }

    /** Follows a navigation action; one whose screen is not there is reported and ignored. */
    private void navigate(NavDirections directions) {
        // Navigation throws when the action is not reachable from the current screen, for example
        // after a repeated tap. Here that is printed and the app carries on.
        try {
            getNavController().navigate(directions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openIntentAction(Intent intent) {
        if (intent == null) return;
        // DIAL is checked before extras. For "tel:555123", getSchemeSpecificPart() gives "555123".
        // With no data, the dial pad opens empty.
        if (Intent.ACTION_DIAL.equals(intent.getAction())) {
            IntroductionFragmentDirections.ActionDialer dial = IntroductionFragmentDirections.actionDialer();
            if (intent.getData() != null) dial.setNumber(intent.getData().getSchemeSpecificPart());
            navigate(dial);
            return;
        }
        // Without extras there is nothing to read; EXTRA_ACTION then defaults to 0, which matches
        // no action here.
        if (intent.getExtras() == null) return;
        int action = intent.getIntExtra(EXTRA_ACTION, 0);
        if (action == ACTION_CROP) {
            Bundle args = new Bundle();
            // -1 when the intent has no contact id; the type defaults to 0.
            args.putLong("ContactID", intent.getLongExtra(EXTRA_CONTACT_ID, -1L));
            args.putInt("ContactType", intent.getIntExtra(EXTRA_CONTACT_TYPE, 0));
            try {
                // Navigates by id with a bundle, so it cannot use navigate() and catches errors
                // itself.
                getNavController().navigate(R.id.actionBottomToCrop, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (action == ACTION_PREMIUM) {
            showPremium();
        }
    }

    private boolean onDrawerItemSelected(@NonNull MenuItem item) {
        // The drawer closes for every item, including ones this code does not handle.
        binding.drawer.closeDrawer(GravityCompat.START);
        int id = item.getItemId();
        // The drawer opens over any screen, so its entries use the graph's global actions.
        if (id == R.id.drawerSettings) navigate(new ActionOnlyNavDirections(R.id.settingsFragment));
        else if (id == R.id.drawerDialer) navigate(new ActionOnlyNavDirections(R.id.actionDialer));
        else if (id == R.id.drawerPremium) showPremium();
        else if (id == R.id.drawerIntroduction) navigate(new ActionOnlyNavDirections(R.id.actionIntroduction));
        else return false;
        return true;
    }
}
