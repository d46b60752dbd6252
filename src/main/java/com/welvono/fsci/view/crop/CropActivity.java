/*
 * Hosts a CropView for editing the picture of the passed contact, or of the default group when no
 * extras are given. It keeps zoom, pan, angle and zoom limits separately for portrait and
 * landscape in a CropState, wires the seek bar and gesture detectors to the view, and starts a
 * background load. On each configuration change it saves the view's values under the orientation
 * being left and restores those stored for the new one. Menu items rotate the image, flip the
 * requested orientation, send a PNG of the bitmap to an external effects activity, or save on a
 * separate thread behind a progress dialog. An edited image returned from the effects activity
 * replaces the bitmap and is recentred.
 */
package com.welvono.fsci.view.crop;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;

import com.androminigsm.fscifree.R;
import com.welvono.fsci.controller.constants.AppConstants;
import com.welvono.fsci.controller.util.AppUtils;
import com.welvono.fsci.model.ContactEntity;
import com.welvono.fsci.model.Group;

import java.io.File;
import java.io.FileOutputStream;

@TargetApi(8)
public class CropActivity extends android.support.v7.app.e
{
   private GestureDetector gestureDetector;
   private ScaleGestureDetector scaleDetector;
   ContactEntity contact;
   /**
    * Holds both orientation slots plus the current bitmap; written by storeViewState and read by
    * restoreState and restoreAltState.
    */
   CropState state;
   /**
    * Requested orientation as of the last create or configuration change, so the next change knows
    * which slot to save into.
    */
   int orientation;
   boolean flag;

   @Override
   public void onCreate(Bundle savedInstanceState)
   {
     super.onCreate(savedInstanceState);
     // 1024 is the window's fullscreen layout flag, which hides the status bar.
     getWindow().addFlags(1024);
     g().a(getResources().getDrawable(R.drawable.ab_bg_black));
     this.g().a(true);
     this.g().b(false);
     setContentView(R.layout.crop_activity);
     this.state = new CropState(this);
     Bundle extras = getIntent().getExtras();
     // When extras exist but lack the contact key, contact ends up null; the default group is used
     // only when there are no extras at all.
     if (extras != null)
       this.contact = ((ContactEntity)extras.get(AppConstants.EXTRA_CONTACT));
     else
       this.contact = Group.getDefaultGroup(this);
     // Pinch zoom needs multitouch and ScaleGestureDetector, which exists from Froyo (API 8); when
     // both are present the seek bar is hidden.
     if ((getPackageManager().hasSystemFeature("android.hardware.touchscreen.multitouch")) && (AppUtils.getSdkVersion() >= Build.VERSION_CODES.FROYO))
       getSeekBar().setVisibility(View.GONE);
     getProgressBar().setVisibility(View.GONE);
     // 1 is portrait; any other requested value, including unspecified, uses the landscape slot.
     if (getRequestedOrientation() == 1)
       restoreState(this.state);
     else
     {
       this.state.landscape = true;
       restoreAltState(this.state);
     }
     // false keeps the zoom and offset just restored instead of making the view recompute them.
     getCropView().setBitmap(this.state.bitmap, false);
     // The seek bar feeds zoom changes straight to the CropView, which is its change listener.
     if (getSeekBar() != null)
     {
       getCropView().setSeekBar(getSeekBar());
       getSeekBar().setOnSeekBarChangeListener(getCropView());
     }
     // Below Froyo scaleDetector stays null, and onTouchEvent checks for that.
     if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.FROYO)
       this.scaleDetector = new ScaleGestureDetector(this, new ScaleListener(this));
     this.gestureDetector = new GestureDetector(this, new GestureListener(this));
     this.orientation = getRequestedOrientation();
     startLoading();
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig)
   {
     super.onConfigurationChanged(newConfig);
     // keep the view state of the orientation being left
     storeViewState(this.orientation);
     if (getRequestedOrientation() == 1)
       restoreState(this.state);
     else
     {
       this.state.landscape = true;
       restoreAltState(this.state);
     }
     // Recorded after restoring, so the next change stores into the slot of the orientation now
     // shown.
     this.orientation = getRequestedOrientation();
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu)
   {
     getMenuInflater().inflate(R.menu.menu_crop, menu);
     return true;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item)
   {
     int i = item.getItemId();
     // Unhandled items return false so the framework can pass them on.
     boolean flag = true;
     if (i == android.R.id.home)
       finish();
     else if (i == R.id.crop_action_rotate)
         rotateImage();
     else if (i == R.id.crop_action_orientation)
         toggleOrientation();
     else if (i == R.id.crop_action_fx)
         applyAviaryEffect();
     else if (i == R.id.crop_action_save)
         saveImage();
     else
         flag = false;
     return flag;
   }
   
   private void saveImage()
   {
           ProgressDialog progressDialog = ProgressDialog.show(this, getString(R.string.progressSavePicture), getString(R.string.progressSavePicturePortrait));
           progressDialog.setIndeterminate(true);
           progressDialog.show();
           // Saving runs on its own thread through SaveThread so the UI thread stays free while
           // the dialog shows.
           SaveTask saveTask = new SaveTask(this, progressDialog);
           SaveThread saveThread = new SaveThread(this, saveTask);
           new Thread(saveThread).start();
  
   }

   private void toggleOrientation()
   {
           // Anything other than portrait, including unspecified, switches back to portrait.
           if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
       setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
           else
       setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
   }

   private void rotateImage()
   {
           getCropView().rotate();
   }

   private void applyAviaryEffect() {
       Intent intent;
       try {
           intent = new Intent("com.welvono.fscifx.picture");
           // The current bitmap is written as a full-quality PNG to image.png in the app
           // directory, and its file URI goes in the uri extra; request code 0 is matched in
           // onActivityResult.
           String str = AppUtils.getAppDirectory(this) + "/image.png";
           FileOutputStream outputStream = new FileOutputStream(str);
           getCropView().getBitmap().compress(Bitmap.CompressFormat.PNG, 100, outputStream);
           intent.putExtra("uri", Uri.fromFile(new File(str)).toString());
           startActivityForResult(intent, 0);
       } catch (Exception e) {
           e.printStackTrace();
           startActivity(new Intent(this, MissingAviaryActivity.class));
       }
   }

   private void storeViewState(int previousOrientation)
   {
           // Must run before restoring, because restoring overwrites the view's values with those
           // of the new orientation.
           if (previousOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
     {
       this.state.portraitAngle = getCropView().getAngle();
       this.state.portraitZoom = getCropView().getZoom();
       this.state.portraitDx = getCropView().getDx();
       this.state.portraitDy = getCropView().getDy();
       this.state.portraitMaxZoom = getCropView().getMaxZoom();
       this.state.portraitMinZoom = getCropView().getMinZoom();
     }
     else
     {
       this.state.landscapeAngle = getCropView().getAngle();
       this.state.landscapeZoom = getCropView().getZoom();
       this.state.landscapeDx = getCropView().getDx();
       this.state.landscapeDy = getCropView().getDy();
       this.state.landscapeMaxZoom = getCropView().getMaxZoom();
       this.state.landscapeMinZoom = getCropView().getMinZoom();
     }
           this.state.bitmap = getCropView().getBitmap();
   }

   @Override
   public boolean onTouchEvent(MotionEvent event)
   {
           // Both detectors see every event; returning false leaves the event unconsumed.
           if (this.scaleDetector != null)
       this.scaleDetector.onTouchEvent(event);
     this.gestureDetector.onTouchEvent(event);
     return false;
   }

   private void restoreAltState(CropState cropState)
   {
     getCropView().setAngle(cropState.landscapeAngle);
     getCropView().setZoom(cropState.landscapeZoom);
     getCropView().setDx(cropState.landscapeDx);
     getCropView().setDy(cropState.landscapeDy);
     getCropView().setMinZoom(cropState.landscapeMinZoom);
     getCropView().setMaxZoom(cropState.landscapeMaxZoom);
   }

   private void restoreState(CropState cropState)
   {
     getCropView().setAngle(cropState.portraitAngle);
     getCropView().setZoom(cropState.portraitZoom);
     getCropView().setDx(cropState.portraitDx);
     getCropView().setDy(cropState.portraitDy);
     getCropView().setMinZoom(cropState.portraitMinZoom);
     getCropView().setMaxZoom(cropState.portraitMaxZoom);
   }

   final CropView getCropView()
   {
           return (CropView)findViewById(R.id.cropView);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data)
   {
     // -1 is RESULT_OK and 0 is the effects request; a null data intent throws inside the try and
     // ends in the error toast.
     if ((resultCode == -1) && (requestCode == 0))
     {
       try {
           Uri uri = data.getData();
           loadImage(uri);
       }
       catch (Exception exception)
       {
           Toast.makeText(this, getString(R.string.cropFXErr), 1).show();
           exception.printStackTrace();
       }
     }
   }

   private void loadImage(Uri uri) throws Exception
   {
       Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse("file://" + uri.toString()));
       // A null bitmap is turned into an exception so the caller shows the error toast; true makes
       // the view recentre on the new image.
       if (bitmap == null) throw new Exception();
       getCropView().setBitmap(bitmap, true);
   }

   private void startLoading()
   {
           LoadTask loadTask = new LoadTask(this);
           new LoadThread(this, loadTask).start();
   }

   private SeekBar getSeekBar()
   {
           return (SeekBar)findViewById(R.id.seekBar);
   }

   final ProgressBar getProgressBar()
   {
           return (ProgressBar)findViewById(R.id.progressBar);
   }
}
