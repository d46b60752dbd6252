/*
 * Runs a photo crop screen for a contact, taken from the intent extras or else the default group,
 * around a CropView whose angle, zoom, offsets and zoom bounds are kept in a CropState with
 * separate portrait and landscape slots. onCreateView reads cropState, so d must run before it,
 * and d also starts a background PhotoLoader. m writes the view's values into the slot of the
 * orientation the view was built in, and onCreateView restores the slot of the current requested
 * orientation. Touches feed the scale and gesture detectors, and menu items rotate, toggle
 * orientation, open an external editor or save on a worker thread.
 */
package com.welvono.fsci.view.crop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;

import com.androminigsm.fscifree.R;
import com.welvono.fsci.controller.constants.ContactExtras;
import com.welvono.fsci.controller.util.DeviceUtils;
import com.welvono.fsci.model.ContactEntity;
import com.welvono.fsci.model.Group;

import java.io.File;
import java.io.FileOutputStream;

public class CropFragment extends Fragment implements View.OnTouchListener {
	
	/**
	 * Set in onCreateView, from the CONTACT extra or the default group when there are no extras.
	 */
	ContactEntity contact;
	boolean restored;
	/**
	 * Holds both orientation slots plus the current bitmap, so values survive the view being
	 * rebuilt.
	 */
	CropState cropState;
	/**
	 * Requested orientation recorded at the end of onCreateView; captureState uses it to choose
	 * which slot to overwrite.
	 */
	int savedOrientation;
	private ViewGroup rootView;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	
	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		b(true);
		cropState = new CropState(this);
		((CropActivity)c()).g().c();
		
		// Runs after cropState exists, because the loader and its callback receive this fragment.
		startPhotoLoad();
	}
	@Override
	public void m() {
		// Uses savedOrientation, not the current one. After toggleOrientation has switched from
		// portrait, the values still go to the portrait slot and the landscape slot is kept.
		captureState(savedOrientation);
		super.m();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(R.layout.crop_fragment, null);
		
		Bundle bundle = c().getIntent().getExtras();
		if (bundle != null) {
			contact = (ContactEntity) bundle.get(ContactExtras.CONTACT);
		} else {
			contact = Group.getDefaultGroup(c());
		}
		// Both conditions are needed to hide the seek bar, because the scale detector that handles
		// pinch zoom is only built on SDK 8 or later.
		if (c().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH) && DeviceUtils.getSdkVersion()>=8) {
			findSeekBar().setVisibility(View.GONE);
		}
		findProgressBar().setVisibility(View.GONE);
		
		// Any requested orientation other than portrait loads the landscape slot.
		if(c().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            applyPortraitState(cropState);
		} else {
			cropState.portrait = true;
			applyLandscapeState(cropState);
		}   
		
        findCropView().setBitmap(cropState.bitmap,false);
        
        // The seek bar may be absent from the layout; when present, the crop view both drives it
        // and listens to it.
        if (findSeekBar()!=null) {
			findCropView().setSeekBar(findSeekBar());
			findSeekBar().setOnSeekBarChangeListener(findCropView());
		}
        // Below SDK 8 scaleDetector stays null, which onTouch checks for.
        if (DeviceUtils.getSdkVersion()>=8) scaleDetector = new ScaleGestureDetector(c(), new ScaleListener(this));
		gestureDetector = new GestureDetector(c(), new GestureListener(this));
			
		savedOrientation = c().getRequestedOrientation();
		
		return rootView;
	}
	
	private void startPhotoLoad() {
		PhotoLoadCallback photoLoadCallback = new PhotoLoadCallback(this);
		PhotoLoader photoLoader = new PhotoLoader(this, photoLoadCallback);
		photoLoader.start();
	}

	private void applyPortraitState(CropState cs) {
		findCropView().setAngle(cs.portraitAngle);
		findCropView().setZoom(cs.portraitZoom);
		findCropView().setDx(cs.portraitDx);
		findCropView().setDy(cs.portraitDy);
		findCropView().setMinZoom(cs.portraitMinZoom);
		findCropView().setMaxZoom(cs.portraitMaxZoom);
	}
	
	private void applyLandscapeState(CropState cs) {
		findCropView().setAngle(cs.landscapeAngle);
		findCropView().setZoom(cs.landscapeZoom);
		findCropView().setDx(cs.landscapeDx);
		findCropView().setDy(cs.landscapeDy);
		findCropView().setMinZoom(cs.landscapeMinZoom);
		findCropView().setMaxZoom(cs.landscapeMaxZoom);
	}

	
	
	/**
	 * Only request code 0, the editor started by openAviaryEditor, is handled and only on
	 * RESULT_OK. Any failure to open or decode the returned image shows a toast.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 0:
					try {
						loadPickedImage(data.getData());
					} catch (Exception e) {
						Toast.makeText(c(), b(R.string.cropFXErr), Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
					break;
			}
		}
	}
	
	/**
	 * Throws when the decoder returns null, so unreadable data reaches the caller's toast and the
	 * crop view keeps its old bitmap.
	 */
	private void loadPickedImage(Uri uri) throws Exception {
		Bitmap bm = null;
		bm = BitmapFactory.decodeStream(c().getContentResolver().openInputStream(uri));
		if (bm==null) throw new Exception();
		findCropView().setBitmap(bm,true);
	}
	

	/**
	 * Each lookup searches rootView again, so these helpers only work after onCreateView has set
	 * it.
	 */
	private SeekBar findSeekBar() {
		return (SeekBar) rootView.findViewById(R.id.seekBar);
	}
	final ProgressBar findProgressBar() {
		return (ProgressBar) rootView.findViewById(R.id.progressBar);
	}
	final CropView findCropView() {
		return (CropView) rootView.findViewById(R.id.cropView);
	}

	/**
	 * Returns true for the five handled ids and false for any other item.
	 */
	@Override
	public boolean a(MenuItem item) {
		switch(item.getItemId()) {
		case android.R.id.home:
			c().finish();
			return true;
		case R.id.crop_action_rotate:
			rotateImage();
			return true;
		case R.id.crop_action_fx:
			openAviaryEditor();
			return true;
		case R.id.crop_action_orientation:
			toggleOrientation();
			return true;
		case R.id.crop_action_save:
			saveImage();
			return true;
		}
		return false;
	}
	/**
	 * The indeterminate dialog goes to SaveProgressCallback, and SaveRunnable runs on a new thread
	 * so the UI thread is not blocked.
	 */
	private void saveImage() {
		ProgressDialog mProgressDialog = ProgressDialog.show(c(),
				b(R.string.progressSavePicture),
				b(R.string.progressSavePicturePortrait));
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.show();
		SaveProgressCallback saveRunnable_cb = new SaveProgressCallback(this,mProgressDialog);
		
		SaveRunnable saveRunnable = new SaveRunnable(this, saveRunnable_cb);
		new Thread(saveRunnable).start();
	}
	
	/**
	 * Any orientation other than portrait, including unspecified, switches to portrait; only
	 * portrait switches to landscape.
	 */
	private void toggleOrientation() {
		if (c().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			c().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			c().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
	}
	private void rotateImage() {
		findCropView().rotate();
	}
	
	/**
	 * Writes the current bitmap as a quality-100 PNG named image.png in the storage dir and passes
	 * its file URI as the "uri" extra under request code 0. Any exception, including no activity
	 * for the action, opens MissingAviaryActivity instead.
	 */
	private void openAviaryEditor() {
		try {
			Intent intent = new Intent("com.welvono.fsci.aviary");
			String path = DeviceUtils.getStorageDir(c())+"/image.png";
			FileOutputStream out = new FileOutputStream(path);
			findCropView().getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
			intent.putExtra("uri",Uri.fromFile(new File(path)).toString());
			startActivityForResult(intent,0);
			
		} catch (Exception e) {
			e.printStackTrace();
			startActivity(new Intent(c(),MissingAviaryActivity.class));
		} 
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.crop, menu);
	}
	
	/**
	 * Any value other than portrait fills the landscape slot; the bitmap is stored whichever slot
	 * is chosen.
	 */
	private void captureState(int or) {
		if(or != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			cropState.landscapeAngle = findCropView().getAngle();
			cropState.landscapeZoom = findCropView().getZoom();
			cropState.landscapeDx = findCropView().getDx();
			cropState.landscapeDy = findCropView().getDy();
			cropState.landscapeMaxZoom = findCropView().getMaxZoom();
			cropState.landscapeMinZoom = findCropView().getMinZoom();
		} else {
			cropState.portraitAngle = findCropView().getAngle();
			cropState.portraitZoom = findCropView().getZoom();
			cropState.portraitDx = findCropView().getDx();
			cropState.portraitDy = findCropView().getDy();
			cropState.portraitMaxZoom = findCropView().getMaxZoom();
			cropState.portraitMinZoom = findCropView().getMinZoom();
		}
		cropState.bitmap = findCropView().getBitmap();
	}
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		if (scaleDetector != null) scaleDetector.onTouchEvent(arg1);
		gestureDetector.onTouchEvent(arg1);
		return false;
	}

}
