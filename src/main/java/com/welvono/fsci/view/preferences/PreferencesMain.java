/*
 * Settings hub that lists MyMenuItem entries in a ListView, each with a label, an icon and an
 * action code. A click reads the action code of the item at that position and starts the matching
 * preference activity. Dispatch goes by code, not position, so reordering the list does not change
 * which screen an entry opens. The Up button closes the hub.
 */
package com.welvono.fsci.view.preferences;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvono.fsci.R;
import com.welvono.fsci.controller.service.FirebaseService;
import com.welvono.fsci.model.ui.MyMenuItem;

import java.util.ArrayList;

import unnamed.SettingsMenuAdapter;

/**
 * Menu principal des parametres
 */
public class PreferencesMain extends ActionBarActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Built once in onCreate and passed to the adapter, so list positions index this list directly
	 * in onItemClick.
	 */
	private ArrayList<MyMenuItem> menuItems = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FirebaseService.logOnCreate(this,"PreferencesMain","preference main");

		setContentView(R.layout.activity_preferences_main);

		ListView listView = (ListView) findViewById(R.id.listView);
		menuItems = buildMenuItems();
		listView.setAdapter(new SettingsMenuAdapter(this, menuItems));
		listView.setOnItemClickListener(this);

		setTitle(R.string.settings);

	}

	// Action codes: 0 usage, 1 display, 2 facebook, 3 top bar, 4 tts, 5 video, 6 misc, 7 design, 8 text, 19 canned responses
	private ArrayList<MyMenuItem> buildMenuItems() {
		ArrayList<MyMenuItem> menuItemList = new ArrayList<MyMenuItem>();
		// Insertion order is display order; for example, the third entry (position 2) carries code
		// 8 and opens PreferencesString.
		menuItemList.add(new MyMenuItem(	getString(R.string.usageMenu),   getResources().getDrawable(R.drawable.ic_action_ring_volume),0));
		menuItemList.add(new MyMenuItem(	getString(R.string.displayMenu),   getResources().getDrawable(R.drawable.ic_action_picture),1));
		menuItemList.add(new MyMenuItem(	getString(R.string.stringMenu),   getResources().getDrawable(R.drawable.ic_action_labels),8));
		menuItemList.add(new MyMenuItem(	getString(R.string.facebook),   getResources().getDrawable(R.drawable.ic_action_group),2));
        menuItemList.add(new MyMenuItem(	getString(R.string.prefTopBar),   getResources().getDrawable(R.drawable.ic_action_overflow),3));
        menuItemList.add(new MyMenuItem(	getString(R.string.featureCannedResponses),getResources().getDrawable(R.drawable.ic_action_labels), 19));
        menuItemList.add(new MyMenuItem(	getString(R.string.tts),   getResources().getDrawable(R.drawable.ic_action_mic),4));
		menuItemList.add(new MyMenuItem(	getString(R.string.video),   getResources().getDrawable(R.drawable.ic_action_video),5));
		menuItemList.add(new MyMenuItem(	getString(R.string.miscMenu),   getResources().getDrawable(R.drawable.ic_action_settings),6));
        menuItemList.add(new MyMenuItem(	getString(R.string.design),   getResources().getDrawable(R.drawable.ic_action_design),7));

		return menuItemList;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
		Intent intent=null;

		// For example, position 5 holds code 19, which starts PreferencesCannedResponses.
		switch (menuItems.get(pos).getAction()) {
			case 0:
				intent = new Intent(this, PreferencesUsage.class);
				break;

			case 1:
				intent = new Intent(this, PreferencesDisplay.class);
				break;

			case 2:
				intent = new Intent(this, PreferencesFacebook.class);
				break;

			case 4:
				intent = new Intent(this, PreferencesTTS.class);
				break;

			case 5:
				intent = new Intent(this, PreferencesVideo.class);
				break;
				
			case 6:
				intent = new Intent(this, PreferencesMisc.class);
				break;

			case 8:
				intent = new Intent(this, PreferencesString.class);
				break;

            case 19:
                intent = new Intent(this, PreferencesCannedResponses.class);
                break;

			case 7:
				intent = new Intent(this, PreferencesDesign.class);
				break;

            case 3:
                intent = new Intent(this, PreferencesTopBar.class);
                break;

        }

       // A code without a case leaves intent null, so nothing is started.
       if(intent!=null) startActivity(intent);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up button closes the settings menu
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
