/*
 * Implements a color preference that stores the picked ARGB int unchanged and shows it in a single
 * swatch. Every constructor runs readAttributes, which takes the display style, layout choice,
 * dialog flag and preset palette from the ColorPreference styleable. onSetInitialValue restores or
 * seeds the persisted int. A click opens a chooser over the presets, and the pick is persisted and
 * rebound without closing on a positive button.
 */
package com.welvono.preference.colorpreference

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.ImageView

import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

import com.afollestad.materialdialogs.color.colorChooser
import colors.ColorSwatches
import com.welvono.preference.R
import com.afollestad.materialdialogs.MaterialDialog as AlertDialogBuilder

open class ColorPreferenceCompat: Preference{
    /**
     * Holds the whole int from the chooser, alpha included.
     */
    var color = 0
    var presetColors = intArrayOf()

    private val layoutSimple = R.layout.pref_color_simple;
    private val layoutDetailed = R.layout.pref_color_humanalpha;


    private var columnCount = 5;
    private var displayStyle = 1;

    private var showDialog = true;



    private fun readAttributes(attributeSet: AttributeSet?, styleAttr: Int){
        val a = context.theme.obtainStyledAttributes(attributeSet, R.styleable.ColorPreference, styleAttr, styleAttr)
        val layout: Int;

        // attribute indexes within R.styleable.ColorPreference
        try {
            columnCount = a.getInteger(2, columnCount)
            // Any value other than 1 or 2 falls back to 1.
            displayStyle = when (a.getInteger(1, 1)){
                1 -> 1
                2 -> 2
                else -> 1
            }
            layout = when (a.getInteger(4, 1)){
                1 -> 1
                2 -> 2
                else -> 1
            }
            showDialog = a.getBoolean(3, true)

            val presetsResId = a.getResourceId(0, R.array.colorPalette)
            presetColors = ColorSwatches.loadColors(context, presetsResId)
        } finally{
            a.recycle()
        }
        // A layout attribute of 1, or any unknown value, picks the simple layout; 2 picks the
        // detailed one.
        layoutResource = if (layout == 1) layoutSimple else layoutDetailed
    }

    final override fun onGetDefaultValue(a: TypedArray, index: Int): Any{
        return a.getInt(index,0)
    }

    final override fun onSetInitialValue(defaultValue: Any?) {
        // A null default means a value is already stored, so it is restored, or 0 when none is
        // found.
        color = if (defaultValue == null) getPersistedInt(0) else defaultValue as Int
        persistInt(color)
        notifyChanged()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        val colorImage = holder.findViewById(R.id.pref_color_image) as ImageView
        // The swatch shows the stored color as is, so its alpha is drawn too.
        ColorSwatches.applyColor(colorImage, color, displayStyle)
    }

    final override fun onClick() {
        if (showDialog) {
            val builder = AlertDialogBuilder(windowContext = context)
            // The picked value replaces color as a whole, including its alpha bits; d.dismiss
            // closes the dialog after the pick.
            builder.colorChooser(presetColors, initialSelection = color, waitForPositiveButton = false, selection = { d: AlertDialogBuilder, which: Int ->
                color = which
                persistInt(which)
                notifyChanged()
                d.dismiss()
            })
            builder.show()
        }
    }


    /**
     * Each constructor passes its style attribute, or 0, to readAttributes.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        readAttributes(attrs, defStyleAttr)
    }
    constructor(context: Context, attrs: AttributeSet): super(context, attrs){
        readAttributes(attrs, 0)
    }
    constructor(context: Context): super(context){
        readAttributes(null, 0)
    }

}
