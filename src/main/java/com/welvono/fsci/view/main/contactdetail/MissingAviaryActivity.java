/*
 * Shows one image button that opens a Play Store listing with campaign referrer parameters and
 * then closes this screen.
 */
package com.welvono.fsci.view.main.contactdetail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.welvono.fsci.R;
import com.welvono.fsci.controller.tool.Tool;

public class MissingAviaryActivity  extends Activity {

	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	this.setContentView(R.layout.missing_aviary_layout);
    	ImageButton imageButton = (ImageButton) this.findViewById(R.id.imageButton);
    	imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tool.runPlayStore(MissingAviaryActivity.this, "com.welvono.fsci.aviary&referrer=utm_source%3Dfsci%26utm_medium%3Dapp%26utm_campaign%3Dfsci");
                // Finishing right after launching the store means pressing Back from the store
                // does not return to this screen.
                MissingAviaryActivity.this.finish();
            }
    	});
    }

}
