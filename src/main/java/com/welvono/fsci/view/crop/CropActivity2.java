/*
 * Shows an image in a CropImageView from the cropper library and handles that library's crop
 * result. onCreate loads the image whose Uri comes from the launching intent. onActivityResult
 * reacts only to the crop request code. On success, saveCroppedImage shows a progress dialog,
 * waits on a worker thread, then closes the activity with RESULT_OK; a crop error closes it with
 * RESULT_CANCELED.
 */
package com.welvono.fsci.view.crop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.welvono.fsci.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

public class CropActivity2 extends AppCompatActivity {

    public static final String INTENT_URL = "INTENT_URL";

    /**
     * Prefers the intent's data Uri; only when that is null is the INTENT_URL string extra parsed
     * instead.
     */
    private Uri getUriFromIntent(){
        Uri uri = null;
        if(getIntent().getData()!=null){
            uri = Uri.parse(getIntent().getData().toString());
        } else {
            uri = Uri.parse(getIntent().getStringExtra(INTENT_URL));
        }
        return uri;
    }

    private void saveCroppedImage(Uri uri){
        final ProgressDialog progressDialog = ProgressDialog.show(CropActivity2.this, getString(R.string.pleaseWait), getString(R.string.progressSavePicturePortrait));
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        // The Handler binds to the thread that calls saveCroppedImage, so the dialog, Toast and
        // finish in handleMessage run there, not on the worker. Message 1 means success, 2
        // failure, and others are ignored.
        final Handler handler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {

                        }

                        setResult(RESULT_OK);
                        finish();

                        break;
                    case 2:
                        Toast.makeText(CropActivity2.this, getString(R.string.errSavePicture), Toast.LENGTH_LONG).show();
                        setResult(RESULT_CANCELED);
                        finish();
                        break;
                    default:
                        break;
                }
            }

        };

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The worker sleeps 3000 ms, then posts message 1; message 2 is posted only if
                    // that throws.
                    SystemClock.sleep(3000);
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                }
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // Other result codes, such as a cancelled crop, leave the activity open with no result
            // set.
            if (resultCode == RESULT_OK) {
                saveCroppedImage(result.getUri());
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
                Toast.makeText(this, getString(R.string.errSavePicture), Toast.LENGTH_LONG).show();
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_activity2);
        Uri uri = getUriFromIntent();
        CropImageView cropImageView = (CropImageView) findViewById(R.id.cropView);
        cropImageView.setImageUriAsync(uri);
    }
}
