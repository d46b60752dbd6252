/*
 * Hosts a GroupListSendFragment in the container of a drawer-less layout, added in onCreate. It
 * closes with a toast once request code 1 comes back with RESULT_OK.
 */
package com.welvono.fsci.view.main.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.e;
import android.widget.Toast;

import com.androminigsm.fscifree.R;

public class GroupListSendActivity extends e {

    // ///////////////////////////////////////////////////////////////////
    // ANDROD LIFECYCLE
    // ///////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Build UI
        setContentView(R.layout.activity_main_without_drawer);

        // Add Fragment
        f().a().a(R.id.container, new GroupListSendFragment()).a();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is handled only on RESULT_OK, which shows the shareSavedGroup text as a
        // long toast and closes this screen. Other codes and results leave it open.
        switch (requestCode) {
        case 1:
            if (resultCode == Activity.RESULT_OK) {
                Toast toast = Toast.makeText(GroupListSendActivity.this,
                        getString(R.string.shareSavedGroup), Toast.LENGTH_LONG);
                toast.show();
                finish();
            }
            break;

        default:
            break;
        }
    }
}
