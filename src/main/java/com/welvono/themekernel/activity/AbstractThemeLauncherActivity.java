/*
 * Returns a result only once the overlay permission question is settled. It copies the
 * theme_package, theme_class and theme_label extras into resultIntent, then finishes at once with
 * RESULT_OK when no permission screen exists or permission is already held. Otherwise it opens
 * that screen and waits for onActivityResult. The same resultIntent, carrying the theme extras,
 * comes back with either RESULT_OK or RESULT_CANCELED.
 */
package com.welvono.themekernel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welvono.themekernel.service.ThemeTool;

/**
 * Abstract theme screen launcher.
 */
public abstract class AbstractThemeLauncherActivity extends Activity {
    private static final int OVERLAY_PERMISSION_REQ_CODE = 3321;
    Intent resultIntent = new Intent();

    /**
     * Get the activity result.
     *
     * @param requestCode request code.
     * @param resultCode  activity result code.
     * @param data        data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code go only to the superclass and leave the activity
        // open.
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            // Permission is read again here; the resultCode returned by the permission screen is
            // not consulted.
            if (ThemeTool.hasOverlayPermission(this)) {
                setResult(RESULT_OK, resultIntent);
            } else {
                setResult(RESULT_CANCELED, resultIntent);
            }
            finish();
        }
    }

    /**
     * Create launcher activity.
     *
     * @param savedInstanceState Bundle from the saved instance state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are copied only when the launching intent has any; a key that is absent is stored
        // as a null string.
        if (getIntent().getExtras() != null) {
            resultIntent.putExtra("theme_package", getIntent().getStringExtra("theme_package"));
            resultIntent.putExtra("theme_class", getIntent().getStringExtra("theme_class"));
            resultIntent.putExtra("theme_label", getIntent().getStringExtra("theme_label"));
        }

        if (!ThemeTool.hasOverlayIntent(this) || ThemeTool.hasOverlayPermission(this)) {
            setResult(RESULT_OK, resultIntent);
            finish();
        } else {
            startActivityForResult(ThemeTool.getOverlayPermissionIntent(this), OVERLAY_PERMISSION_REQ_CODE);
        }
    }
}
