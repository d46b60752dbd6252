/*
 * Shows the policy text from the bundled asset "policy.txt", reusing the changelog layout and its
 * text view. A read failure leaves the view empty. Unlike the changelog screen, no activity
 * setting is applied first.
 */
package com.welvono.fsci.view.intro;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.widget.TextView;

import com.androminigsm.fscifree.R;
import com.welvono.fsci.controller.util.AppUtils;

import java.io.IOException;
import java.io.InputStream;

public class PolicyActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        final AssetManager am = getAssets();
        
        String response = "";
        try {
            InputStream inputStream = am.open("policy.txt");
            response = AppUtils.readStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        setContentView(R.layout.activity_changelog);
        setTitle(R.string.facebookSyncPolicyTitle);
        
        
        TextView textChangeLog = (TextView)findViewById(R.id.textChangeLog);
        // Carriage returns are removed so CRLF text shows as plain line breaks.
        textChangeLog.setText(response.replaceAll("\r", ""));

    }
    
    
}
