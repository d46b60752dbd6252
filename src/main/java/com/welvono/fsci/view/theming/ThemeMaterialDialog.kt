/*
 * Extensions that show a MaterialDialog and restyle its standard views once it appears, using
 * DesignService colors and the shared regular typeface. Both showWithTheme forms register the
 * styling as the show listener before calling show; the second form first runs a configuration
 * block on the dialog. Views are looked up by the library's ids, and every lookup except the root
 * tolerates a missing view.
 */
package com.welvono.fsci.view.theming

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.internal.button.DialogActionButton
import com.afollestad.materialdialogs.internal.rtl.RtlTextView
import com.welvono.fsci.R
import com.welvono.fsci.controller.service.DesignService
import com.welvono.fsci.controller.tool.ColorTool

@RequiresApi(Build.VERSION_CODES.M)
fun MaterialDialog.showWithTheme () = apply {
    // setOnShowListener keeps a single listener, so this replaces any show listener set earlier on
    // the dialog.
    setOnShowListener { onShowListener ()}
    show()
}

@RequiresApi(Build.VERSION_CODES.M)
fun MaterialDialog.showWithTheme (func : (MaterialDialog.() -> Unit)) : MaterialDialog {
    // The configuration runs before show, so the content it sets is in place before the listener
    // styles it.
    func (this)
    setOnShowListener { onShowListener ()}
    show()
    return this
}


@RequiresApi(Build.VERSION_CODES.M)
private fun MaterialDialog.onShowListener () {
    val primaryTextColor = DesignService.getPrimaryTextColor(context)

    // Safe calls skip any action button the dialog doesn't include.
    view.findViewById<DialogActionButton>(R.id.md_button_positive)?.updateTextColor(primaryTextColor)
    view.findViewById<DialogActionButton>(R.id.md_button_negative)?.updateTextColor(primaryTextColor)
    view.findViewById<DialogActionButton>(R.id.md_button_neutral)?.updateTextColor(primaryTextColor)

    // The is check is false both for a missing view and for one of another type, so the lookup
    // below runs only when the cast succeeds.
    if (view.findViewById<View>(R.id.md_text_title) is RtlTextView) {
        view.findViewById<RtlTextView>(R.id.md_text_title).apply {
            setTextColor(DesignService.getPrimaryTextColor(this@onShowListener.context))
            typeface = getTypeface(this@onShowListener.context)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
    }
    if (view.findViewById<View>(R.id.md_text_message) is RtlTextView) {
        view.findViewById<RtlTextView>(R.id.md_text_message).apply {
            setTextColor(DesignService.getPrimaryTextColor(this@onShowListener.context))
            typeface = getTypeface(this@onShowListener.context)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
    }
    view.findViewById<AppCompatImageView>(R.id.md_icon_title)?.apply {
        imageTintList = ColorStateList.valueOf(DesignService.getPrimaryTextColor(this@onShowListener.context))
    }
    // The checkbox prompt gets the accent color for both its label and its box tint.
    view.findViewById<AppCompatCheckBox>(R.id.md_checkbox_prompt)?.apply {
        setTextColor(DesignService.getAccentColor(this@onShowListener.context))
    }?.apply {
        buttonTintList = ColorStateList.valueOf(DesignService.getAccentColor(this@onShowListener.context))
    }

    // The background tint is a slight variation, computed by ColorTool, of the contact list
    // background.
    view.findViewById<ViewGroup>(R.id.md_root).apply {
        backgroundTintList = ColorStateList.valueOf(ColorTool.getSlightDeriveColor(DesignService.getContactListBackgroundColor(this@onShowListener.context)))
    }
}

/**
 * Shares ThemableTextView's typeface field, so whichever of dialogs, preferences or themed text
 * views loads the regular font first fills it for the others.
 */
@RequiresApi(Build.VERSION_CODES.M)
private fun getTypeface (context: Context) : Typeface {
    if (ThemableTextView.typeface == null) {
        ThemableTextView.typeface = ResourcesCompat.getFont(context,  R.font.open_sans)
    }

    return ThemableTextView.typeface!!
}
