/*
 * Named text styles that ThemableTextView maps to a text color, typeface and size.
 */
package com.welvono.fsci.view.theming

import android.os.Build
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.M)
enum class Style {
    Unknown,
    DynamicTitle,
    DynamicSubTitle,
    DynamicContent,

    DynamicContactName,

    DynamicSnackbar,

    DynamicSmallContent

}
