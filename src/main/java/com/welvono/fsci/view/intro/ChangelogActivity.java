/*
 * Shows the app's changelog: it applies the user's activity setting, reads the bundled asset
 * "changelog.txt" into a string, and puts it in a single text view. If the asset can't be read,
 * the stack trace is printed and the view is left empty.
 */
package com.welvono.fsci.view.intro;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.widget.TextView;

import com.androminigsm.fscifree.R;
import com.welvono.fsci.controller.util.AppUtils;
import com.welvono.fsci.controller.service.SettingsHelper;

import java.io.IOException;
import java.io.InputStream;

public class ChangelogActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the setting is in place before the layout is inflated.
        SettingsHelper.applyActivitySetting(this, AppUtils.getActivitySetting(this));
        
        final AssetManager am = getAssets();
        
        String response = "";
        try {
            InputStream inputStream = am.open("changelog.txt");
            response = AppUtils.readStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        setContentView(R.layout.activity_changelog);
        setTitle(R.string.main_help_changelog);
        
        
        TextView textChangeLog = (TextView)findViewById(R.id.textChangeLog);
        // Strips every carriage return, so CRLF line endings in the asset show as single line
        // breaks.
        textChangeLog.setText(response.replaceAll("\r", ""));
    }
}
