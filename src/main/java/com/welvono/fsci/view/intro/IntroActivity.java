/*
 * Runs a paged introduction that opens by playing the device's default ringtone over a
 * full-screen, title-less layout. A ViewFlipper holds the pages. goToNextPage and goToPreviousPage
 * move between them, keep the progress bar equal to the shown page index, and swap the picture
 * above the pages. The answer and ignore buttons get listeners and are registered with
 * ActivityTracker. The ringtone stops on the first forward move or when the activity is destroyed.
 */
package com.welvono.fsci.view.intro;

import android.app.Activity;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import com.androminigsm.fscifree.R;
import com.welvono.fsci.controller.service.ActivityTracker;

public class IntroActivity extends Activity {
    private Ringtone ringtone;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        // The tracker is told the intro has started before any layout work is done.
        ActivityTracker.getInstance(this).onIntroStarted();
        
        // Both window requests must come before setContentView, or requestWindowFeature throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_intro);

        playRingtone();
        
        getAnswerButton().setOnClickListener(new AnswerListener(this));
        getIgnoreButton().setOnClickListener(new IgnoreListener(this));

        // The maximum is the last page index. For example, with six pages the maximum is 5, and
        // page index 3 shows as 3 of 5.
        getProgressBar().setMax(getViewFlipper().getChildCount() - 1);
        // Hidden until the first call to goToNextPage makes it visible.
        getProgressBar().setVisibility(View.GONE);

        updateImage();

        ActivityTracker.getInstance(this).registerAnswerButton(getAnswerButton());
        ActivityTracker.getInstance(this).registerIgnoreButton(getIgnoreButton());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the ringtone would keep playing after the screen is gone.
        stopRingtone();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        
        // Back always returns true, even on the first page, so the system's default back handling
        // (closing the activity) never runs from this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goToPreviousPage();
            ret = true;
        }
        else {
            ret = super.onKeyDown(keyCode, event);
        }
        
        return ret;     
    }

    /**
     * Does nothing on page 0. Otherwise it steps back one page and updates the progress bar and
     * picture to match.
     */
    void goToPreviousPage() {
        if (getViewFlipper().getDisplayedChild() > 0) {
            getViewFlipper().showPrevious();
            getProgressBar().setProgress(getViewFlipper().getDisplayedChild());
            updateImage();
        }
    }

    private void updateImage() {
        getImageView().setScaleType(ScaleType.FIT_START);
        
        // Page indices 1 to 5 map to intro2 through intro6 with FIT_START. Index 0, and any index
        // above 5, fall to the default branch, which shows the sample picture with CENTER_CROP.
        switch (getViewFlipper().getDisplayedChild()) {
        case 1:
            getImageView().setImageResource(R.drawable.intro2);
            break;
        case 2:
            getImageView().setImageResource(R.drawable.intro3);
            break;
        case 3:
            getImageView().setImageResource(R.drawable.intro4);
            break;
        case 4:
            getImageView().setImageResource(R.drawable.intro5);
            break;
        case 5:
            getImageView().setImageResource(R.drawable.intro6);
            break;
        default:
            getImageView().setScaleType(ScaleType.CENTER_CROP);
            getImageView().setImageResource(R.drawable.sample_picture);
            break;
        }
    }

    private ImageView getImageView() {
        return (ImageView)findViewById(R.id.imageView);
    }

    /**
     * Stops the ringtone on every call. On the last page it does not advance, but it still shows
     * the progress bar.
     */
    void goToNextPage() {
        stopRingtone();
        
        if (getViewFlipper().getDisplayedChild() < getViewFlipper().getChildCount() - 1) {
            getViewFlipper().showNext();
            getProgressBar().setProgress(getViewFlipper().getDisplayedChild());
            updateImage();
        }
        
        getProgressBar().setVisibility(View.VISIBLE);
    }

    void stopRingtone() {
        // A ringtone that was never created, or has already finished, is skipped.
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
    }
    
    private ViewFlipper getViewFlipper() {
        return (ViewFlipper) findViewById(R.id.viewFlipper);
    }
    Button getAnswerButton() {
        return (Button) findViewById(R.id.buttonAnswer);
    }
    Button getIgnoreButton() {
        return (Button) findViewById(R.id.buttonIgnore);
    }
    ProgressBar getProgressBar() {
        return (ProgressBar) findViewById(R.id.progressBar);
    }
    
    private void playRingtone() {
        // getRingtone can return null (for example, when no default ringtone is set), so play is
        // guarded.
        ringtone = RingtoneManager.getRingtone(this, Settings.System.DEFAULT_RINGTONE_URI);
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
