package com.welvono.fsci.controller.tool

/**
 * Callback pair reporting either a download's text or an error code.
 */
interface MyDownloadLoadListener {
    /** Called when the download is complete.  */
    fun onSuccess(data: String)

    /** Called when the download fails.  */
    fun onError(errorCode: Int)
}
