/*
 * Contract for views that can re-apply their theme on request.
 */
package com.welvono.fsci.view.theming

import android.os.Build
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.M)
interface ThemableView {
    fun updateTheme()
}
