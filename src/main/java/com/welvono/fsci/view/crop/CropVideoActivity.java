/*
 * Lets the user zoom and position a contact's video and stores that framing in per-contact
 * preferences. The name, contact and path come from the intent extras, the video plays in a
 * MyVideoView with cropping on, and the seek bar sets the zoom. OK saves zoom and both offsets,
 * then finishes with RESULT_OK.
 */
package com.welvono.fsci.view.crop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.androminigsm.fscifree.R;
import com.welvono.fsci.controller.constants.ContactExtras;
import com.welvono.fsci.controller.util.Logger;
import com.welvono.fsci.controller.service.ContactPrefs;
import com.welvono.fsci.model.ContactEntity;
import com.welvono.fsci.view.video.MyVideoView;

public class CropVideoActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{

	private String contactName;
	private String videoPath;
	private MyVideoView videoView;
	private ContactEntity contact;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Extras are required: without them data is null and the reads below throw.
		Bundle data = getIntent().getExtras();
		contactName = data.getString("theName");
		contact = (ContactEntity)data.get(ContactExtras.CONTACT);
		videoPath = data.getString("path");
		
		setContentView(R.layout.cropvideolayout);
		
		videoView = (MyVideoView) findViewById(R.id.videoView);
		videoView.setCropping(true);
		videoView.setVideoPath(videoPath);
		videoView.start();
		// Starts at full zoom, the same cap that onProgressChanged enforces.
		videoView.setZoom(1.0f);
		
		
		((SeekBar)findViewById(R.id.SeekBarZoom)).setOnSeekBarChangeListener(this);
		
		Button okButton = ((Button)findViewById(R.id.okid));
		okButton.setOnClickListener(this);
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Maps progress to a factor capped at 1: progress 0 gives 0.05, 45 gives 0.5, and 95 or
		// more gives 1.
		float zoom =  (5.0f + progress)/100.0f;
		zoom = (zoom>1)?1:zoom;
		videoView.setZoom(zoom);
		
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	public void onClick(View v) {
		Logger.log("onClick + pid" + contactName);
		// Stores under pVideoZoom, pVideoDx and pVideoDy; the values read back with a null default
		// below are only logged.
		ContactPrefs.setFloat(CropVideoActivity.this, contact,"pVideoZoom", videoView.getZoom());
		ContactPrefs.setFloat(CropVideoActivity.this, contact,"pVideoDx", videoView.getDeltaX());
		ContactPrefs.setFloat(CropVideoActivity.this, contact,"pVideoDy", videoView.getDeltaY());
		Logger.log("zoomavant"+videoView.getZoom());
		Float zoom = ContactPrefs.getFloat(CropVideoActivity.this, contact,"pVideoZoom", (Float) null);
		Float dx = ContactPrefs.getFloat(CropVideoActivity.this, contact,"pVideoDx", (Float) null);
		Float dy = ContactPrefs.getFloat(CropVideoActivity.this, contact,"pVideoDy", (Float) null);
		Logger.log("zoom"+zoom);
		Logger.log("dx"+dx);
		Logger.log("dy"+dy);
		
		// The caller learns of success only through RESULT_OK; the framing itself is passed
		// through the preferences.
		setResult(RESULT_OK);
		finish();
		
	}
}
