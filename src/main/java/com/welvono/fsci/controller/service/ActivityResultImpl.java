/*
 * Callback that forwards an activity result's request code, result code and data.
 */
package com.welvono.fsci.controller.service;

import android.content.Intent;

public interface ActivityResultImpl {

    void onActivityResultImpl(int requestCode, int resultCode,	Intent data);

}
