/*
 * Shows the snackbar after painting its background with the accent color and restyling every
 * ThemeAppCompatTextView among the views Tool.getAllChildren returns for it.
 */
package com.welvono.fsci.view.theming

import com.google.android.material.snackbar.Snackbar
import com.welvono.fsci.controller.service.DesignService
import com.welvono.libcommon.controller.tool.Tool

fun Snackbar.showWithTheme() {
    val accentColor = DesignService.getAccentColor(context)
    view.setBackgroundColor(accentColor)
    val textViews =
        Tool.getAllChildren(view).filterIsInstance<ThemeAppCompatTextView>()
    textViews.forEach { textView ->
        textView.setStyle(Style.DynamicSnackbar)
    }
    show()
}
