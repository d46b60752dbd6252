/*
 * Abstract base for a call context: it holds shared display flags, the theme, an optional service
 * and the built call view, while subclasses supply cancelling, pause and resume, closing, title,
 * displayed number and view building. Because theme is lateinit, reading it before assignment
 * throws, so callers can check isThemeInitialized first.
 */
package com.welvono.fsci.model.callcontext

import android.content.Context
import com.welvono.fsci.controller.service.CallContextService
import com.welvono.fsci.model.theme.FSCITheme
import com.welvono.fsci.view.view.CallViewLayout

abstract class FSCIContext {
    var preview: Boolean = false
    lateinit var theme: FSCITheme
    var callContextService: CallContextService? = null
    var callView: CallViewLayout? = null
    var thumbnailPreview: Boolean = false
    var withStartAnimation: Boolean = false
    var withEndAnimation: Boolean = false

    fun isThemeInitialized(): Boolean {
        return ::theme.isInitialized
    }

    /**
     * Public wrapper so code outside subclasses can trigger the protected cancel hook.
     */
    fun actionCancel(context: Context) {
        actionCancelCall(context)
    }

    protected abstract fun actionCancelCall(context:Context)
    abstract fun onCallContextResume()
    abstract fun onCallContextPause()
    abstract fun close(context: Context)
    abstract fun getTitle(context: Context): String
    abstract fun buildCallViewAndApplyTheme(context: Context)
    abstract fun buildCallView(context: Context): CallViewLayout
    abstract fun getDisplayedPhoneNumber(context: Context): String
}
