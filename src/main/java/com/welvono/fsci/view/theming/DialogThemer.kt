/*
 * Restyles a Material Dialogs dialog after it is built. applyDialogTheme looks up the library's
 * internal views by id and recolors the action buttons, title, message, icon, checkbox prompt and
 * root background from ThemeStyle colors. showThemedDialog runs the caller's setup, attaches a
 * DialogShowListener and then shows the dialog. getDefaultTypeface fills the same shared
 * ThemeStyleable cache field as StyleHelper.getContentTypeface, so whichever runs first loads the
 * font for both.
 */
package com.welvono.fsci.view.theming

import com.welvono.fsci.controller.tool.ColorTool
import app.contacts.cache.ThemeStyle
import com.afollestad.materialdialogs.MaterialDialog
import styling.DialogShowListener
import androidx.core.content.res.ResourcesCompat
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import com.afollestad.materialdialogs.internal.button.DialogActionButton
import com.afollestad.materialdialogs.internal.rtl.RtlTextView
import com.welvono.fsci.R

fun getDefaultTypeface(context: Context): Typeface {
    if (ThemeStyleable.contentTypeface == null) {
        ThemeStyleable.contentTypeface = ResourcesCompat.getFont(context, R.font.dynamiccontent_font)
    }
    // After the first load the cached value is reused, so later calls skip the resource lookup.
    return ThemeStyleable.contentTypeface!!
}

fun MaterialDialog.applyDialogTheme() {
    val textColor = ThemeStyle.getPrimaryTextColor(context)
    // view is the dialog's inflated root, and every lookup below searches within it.
    val root = view

    // Each button lookup is nullable, so a dialog without that action is skipped instead of
    // failing.
    root.findViewById<DialogActionButton?>(R.id.md_button_neutral)?.updateTextColor(textColor) // force refresh

    root.findViewById<DialogActionButton?>(R.id.md_button_negative)?.updateTextColor(textColor) // force refresh

    root.findViewById<DialogActionButton?>(R.id.md_button_positive)?.updateTextColor(textColor) // force refresh

    // The type check guards the typed lookup below: if the id is missing or belongs to another
    // view class, the block is skipped.
    if (root.findViewById<View>(R.id.md_text_title) is RtlTextView) {
        root.findViewById<RtlTextView>(R.id.md_text_title)?.apply {
            setTextColor(ThemeStyle.getPrimaryTextColor(this@applyDialogTheme.context))
            setTypeface(getDefaultTypeface(this@applyDialogTheme.context))
            // Title and message both get 16sp, which overrides any size set by the dialog's
            // layout.
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
    }
    if (root.findViewById<View>(R.id.md_text_message) is RtlTextView) {
        root.findViewById<RtlTextView>(R.id.md_text_message)?.apply {
            setTextColor(ThemeStyle.getPrimaryTextColor(this@applyDialogTheme.context))
            setTypeface(getDefaultTypeface(this@applyDialogTheme.context))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
    }

    root.findViewById<AppCompatImageView?>(R.id.md_icon_title)?.let {
        it.imageTintList = ColorStateList.valueOf(ThemeStyle.getPrimaryTextColor(context))
    }

    // The prompt checkbox is looked up twice: first its label gets the accent color, then its box
    // tint.
    root.findViewById<AppCompatCheckBox?>(R.id.md_checkbox_prompt)?.apply {
        setTextColor(ThemeStyle.getAccentColor(this@applyDialogTheme.context))
    }

    root.findViewById<AppCompatCheckBox?>(R.id.md_checkbox_prompt)?.apply {
        buttonTintList = ColorStateList.valueOf(ThemeStyle.getAccentColor(this@applyDialogTheme.context))
    }

    (root.findViewById<View>(R.id.md_root) as ViewGroup).backgroundTintList =
        ColorStateList.valueOf(ColorTool.getSlightDeriveColor(ThemeStyle.getContactListBackgroundColor(context)))

}

/**
 * configure runs before the show listener is attached and before show(), so everything the caller
 * adds already exists when the dialog appears.
 */
fun MaterialDialog.showThemedDialog(
    configure: (MaterialDialog) -> Unit
) {
    configure(this)
    setOnShowListener(DialogShowListener(this))
    show()
}
