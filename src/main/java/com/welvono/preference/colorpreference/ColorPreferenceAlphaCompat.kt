/*
 * Implements a color preference that keeps one ARGB int and persists it as an int. It shows two
 * swatches: one with the RGB forced opaque, and one with the alpha alone over black. Every
 * constructor runs readAttributes, which reads the display style, layout choice, dialog flag and
 * preset palette from the ColorPreference styleable. Tapping the row or the alpha swatch opens a
 * chooser over the presets. The picked RGB is merged with the current alpha, persisted, and the
 * row is rebound. AlphaSelectListener does the opposite merge: it takes the alpha from a selection
 * and keeps the RGB.
 */
package com.welvono.preference.colorpreference

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.Log
import android.widget.ImageView

import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

import com.afollestad.materialdialogs.color.colorChooser
import colors.ColorSwatches
import colors.ColorValue
import com.welvono.preference.R
import com.afollestad.materialdialogs.MaterialDialog as AlertDialogBuilder

open class ColorPreferenceAlphaCompat: Preference{
    /**
     * The top 8 bits are alpha and the low 24 bits are RGB.
     */
    var color = 0
    /**
     * The palette offered by the chooser, loaded from the styleable's array resource, or from
     * R.array.colorPalette when none is given.
     */
    var presetColors = intArrayOf()

    private val layoutSimple = 2131558628;
    private val layoutDetailed = R.layout.pref_color_humanalpha;


    private var columnCount = 5;
    /**
     * Always 1 or 2, because readAttributes maps any other attribute value to 1; it is passed to
     * ColorSwatches.applyColor.
     */
    private var displayStyle = 1;

    /**
     * When false, onClick does nothing, so the color changes only through code.
     */
    private var showDialog = true;



    private fun readAttributes(attributeSet: AttributeSet?, styleAttr: Int){
        // styleAttr is used as both the default style attribute and the default style resource.
        val a = context.theme.obtainStyledAttributes(attributeSet, R.styleable.ColorPreference, styleAttr, styleAttr)
        val layout: Int;

        // attribute indexes within R.styleable.ColorPreference
        try {
            columnCount = a.getInteger(2, columnCount)
            displayStyle = when (a.getInteger(1, 1)){
                1 -> 1
                2 -> 2
                else -> 1
            }
            // A value of 2 picks layoutDetailed; 1 or any unknown value picks layoutSimple.
            layout = when (a.getInteger(4, 1)){
                1 -> 1
                2 -> 2
                else -> 1
            }
            showDialog = a.getBoolean(3, true)

            val presetsResId = a.getResourceId(0, R.array.colorPalette)
            presetColors = ColorSwatches.loadColors(context, presetsResId)
        } finally{
            // Recycled in finally so the TypedArray is released even if loading the presets
            // throws.
            a.recycle()
        }
        layoutResource = if (layout == 1) layoutSimple else layoutDetailed
    }

    final override fun onGetDefaultValue(a: TypedArray, index: Int): Any{
        return a.getInt(index,0)
    }

    final override fun onSetInitialValue(defaultValue: Any?) {
        // Preference passes null when a value is already stored, so the stored value is restored
        // (0 if absent); otherwise the default is used and written at once.
        color = if (defaultValue == null) getPersistedInt(0) else defaultValue as Int
        persistInt(color)
        notifyChanged()
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        val colorImage = holder.findViewById(R.id.pref_color_image) as ImageView


        // the color swatch is shown fully opaque
        var colorNoAlpha = color
        // Example: 0x80FF0000 and 0x00FFFFFF gives 0x00FF0000, and the next line makes it
        // 0xFFFF0000.
        colorNoAlpha = colorNoAlpha and 0x00FFFFFF
        colorNoAlpha = colorNoAlpha or 0xFF000000.toInt()
        ColorSwatches.applyColor(colorImage, colorNoAlpha, displayStyle)

        val alphaImage = holder.findViewById(R.id.pref_color_alpha_image) as ImageView
        Log.i("COLOR", "value = ${ColorValue(color)}")
        color.let {
            // The shift is arithmetic, so 0x80FF0000 shr 24 gives 0xFFFFFF80; masking with 255
            // leaves 0x80, and shl 24 gives 0x80000000, black at the stored alpha.
            val alpha = (it shr 24) and 255
            val alphaColor = (alpha shl 24)

            ColorSwatches.applyColor(alphaImage, alphaColor, displayStyle)

        }

        // The alpha swatch forwards to onClick, so it opens the same RGB chooser as the row.
        alphaImage.setOnClickListener({
            onClick()
        })

    }

    final override fun onClick() {
        if (showDialog) {
            var c: Int = color
            var baseColor: Int = c
                    baseColor = baseColor and 0x00FFFFFF
                    // Made opaque so the chooser preselects the RGB whatever the alpha is.
                    baseColor = baseColor or 0xFF000000.toInt()


            Log.i("COLOR", "c = $baseColor value = $c")
            val builder = AlertDialogBuilder(windowContext = context)
            // With waitForPositiveButton false, selection fires on the pick itself. Example:
            // picking 0xFF00FF00 while color is 0x80FF0000 stores 0x8000FF00.
            builder.colorChooser(presetColors, initialSelection = baseColor, waitForPositiveButton = false, selection = { d: AlertDialogBuilder, which: Int ->
                // RGB from the selection, alpha kept from the current color
                color = which.and(0x00FFFFFF).or(color.and(0xFF000000.toInt()))
                persistInt(color)
                notifyChanged()
                d.dismiss()
            })
            builder.show()
        }
    }


    /**
     * Each constructor reads attributes with its style attribute, or 0 when it has none.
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

    /**
     * Matches the chooser's selection lambda type. Example: selecting 0x40123456 while color is
     * 0xFF00FF00 stores 0x4000FF00.
     */
    class AlphaSelectListener(private val compat: ColorPreferenceAlphaCompat): (AlertDialogBuilder, Int) -> Unit {
        override fun invoke(dialog: AlertDialogBuilder, selected: Int) {
            Log.i("COLOR","selected alpha = ${ColorValue(selected)}")

            var savedColor: Int = compat.color
            val alpha = (selected shr 24) and 255


            // alpha from the selection, RGB kept from the current color
            savedColor = savedColor and 0x00FFFFFF
            savedColor = savedColor or ((alpha shl 24))
            compat.color = savedColor
            compat.persistInt(compat.color)
            compat.notifyChanged()
            dialog.dismiss()

        }

    }
}
