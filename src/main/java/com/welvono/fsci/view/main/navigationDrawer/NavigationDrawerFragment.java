/*
 * Runs a navigation drawer: a ListView fed by a DrawerAdapter, a DrawerToggle on the action bar,
 * and a NavigationDrawerCallbacks host that is told which item was chosen. The selected position
 * survives recreation through the saved bundle, and a shared preference records whether the user
 * has learned the drawer. setUp must follow onCreateView and onAttach, because it uses drawerList
 * and callbacks. Until setUp runs, drawerLayout and the adapter are null, and selectItem and
 * isDrawerOpen guard against that.
 */
package com.welvono.fsci.view.main.navigationDrawer;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.androminigsm.fscifree.R;

public class NavigationDrawerFragment extends Fragment {

    private NavigationDrawerCallbacks callbacks;
    ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private View drawerView;
    private ListView drawerList;
    private DrawerAdapter drawerAdapter;
    private DrawerItemListener itemListener = null;
    private int currentPosition = 0;
	/**
	 * Read from the default shared preferences, false when unset, which allows the drawer to open
	 * on its own in setUp.
	 */
	boolean userLearnedDrawer;
	/**
	 * True after a restore, which stops setUp from auto-opening the drawer again.
	 */
	private boolean fromSavedState;
	
	public NavigationDrawerFragment() {
	}
	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		
		userLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(c()).getBoolean("navigation_drawer_learned", false);
		
		if (savedInstanceState != null)  {
			currentPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
			fromSavedState = true;
		}
		
		// At this point any view, layout or adapter that is still null is skipped by selectItem,
		// so only the position is recorded.
		selectItem(currentPosition);
	}
	
	@Override
	public void e(Bundle savedInstanceState) {
		super.e(savedInstanceState);
		c(true);
	}
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is the ListView, so it is returned as the fragment's whole view.
        drawerList = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        drawerList.setOnItemClickListener(new DrawerItemClickListener(this));
        drawerList.setItemChecked(currentPosition, true);
        return drawerList;
    }

    public boolean isDrawerOpen() {
        // False until setUp has supplied drawerLayout.
        return drawerLayout != null && drawerLayout.j(drawerView);
    }

    /**
     * disp goes straight to the callbacks as the first selection, before the drawer is wired. The
     * adapter gets the action bar's d() and the item listener.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout_, DrawerItemListener drawerItemListener, int disp, int check) {
    	itemListener = drawerItemListener;
        drawerAdapter = new DrawerAdapter(getThemedActionBar().d(), drawerItemListener);
        drawerList.setAdapter(drawerAdapter);
        callbacks.onNavigationDrawerItemSelected(disp);
        
        drawerView = c().findViewById(fragmentId);
        drawerLayout = drawerLayout_;
        drawerLayout.a(R.drawable.drawer_shadow, Gravity.START);
        ActionBar actionBar = getThemedActionBar();
        actionBar.a(true);
        actionBar.c(true);

        drawerToggle = new DrawerToggle(this, c(), drawerLayout, R.drawable.ic_drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // check 1 forces the drawer open, check 2 keeps it closed; otherwise it opens until the user has learned it
        if (check==1 || (!userLearnedDrawer && !fromSavedState && check!=2)) {
            drawerLayout.h(drawerView);
        }
        // Posted so DrawerOpenRunnable runs after the layout's current pass, not during setUp.
        drawerLayout.post(new DrawerOpenRunnable(this));
        drawerLayout.setDrawerListener(drawerToggle);
    }

	/**
	 * Checks the row, closes the drawer and reports the item's id, not its position, to the host.
	 */
	private void selectItem(int position) {
	    currentPosition = position;
	    if (drawerList != null) {
	        drawerList.setItemChecked(position, true);
	    }
	    if (drawerLayout != null) {
	        drawerLayout.i(drawerView);
	    }
	    if (callbacks != null && drawerAdapter!=null) {
	    	DrawerItem drawerItem = (DrawerItem)drawerAdapter.getItem(position);
	        callbacks.onNavigationDrawerItemSelected(drawerItem.getId());
	        
	    }
	}

	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            // Rethrown with a message so a host that does not implement the interface fails at
            // attach time.
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void p() {
        super.p();
        // Cleared so later selectItem calls stop notifying the host once p has run.
        callbacks = null;
    }

    @Override
    public void g(Bundle outState) {
        super.g(outState);
        // Same key that d reads back on restore.
        outState.putInt("selected_navigation_drawer_position", currentPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // While the drawer is open the bar shows the app name, not the screen's own title.
        if (drawerLayout != null && isDrawerOpen()) {
            showGlobalActionBar();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean a(MenuItem item) {
        // The toggle consumes the items it handles, such as the home button, before the superclass
        // sees them.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.a(item);
    }

    private void showGlobalActionBar() {
        ActionBar actionBar = getThemedActionBar();
        actionBar.b(true);
        actionBar.b(0);
        actionBar.a(R.string.app_name);
    }

    private ActionBar getThemedActionBar() {
        return ((ActionBarActivity) c()).g();
    }
}
