/*
 * Shown when the effects activity cannot be started; it shows its layout and hands clicks on the
 * image button to an AviaryClickListener built with this activity.
 */
package com.welvono.fsci.view.crop;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;

import com.androminigsm.fscifree.R;

public class MissingAviaryActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.missing_aviary_layout);
        final ImageButton button = (ImageButton) findViewById(R.id.imageButton);
        button.setOnClickListener(new AviaryClickListener(this));
    }
}
