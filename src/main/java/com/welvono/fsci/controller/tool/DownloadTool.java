/*
 * Holds a static helper that takes a URL, a progress bar and a download listener.
 */
package com.welvono.fsci.controller.tool;

import android.widget.ProgressBar;

public class DownloadTool {

    public static void downloadWithProgress(String url, final ProgressBar progress, final MyDownloadLoadListener listener) {
    }

}
