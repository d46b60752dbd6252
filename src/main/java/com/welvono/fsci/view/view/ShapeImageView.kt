/*
 * Stacks a center-cropped content image under a second image holding a shape drawable, so the
 * picture appears framed by the shape chosen in the contact-shape preference. The init block
 * builds that overlay once from the stored shape and the theme background color. setBorderColor
 * later recolors the same drawable in place.
 */
package com.welvono.fsci.view.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.preference.PreferenceManager
import com.welvono.fsci.view.preferences.ContactShapePreference
import r7.b_2
import theme.ThemeUtils
import utils.ColorUtils

class ShapeImageView(context: Context, set: AttributeSet?) :
    FrameLayout(context, set) {
    var content = ImageView(context)
    val imageView = ImageView(context)

    // Shape overlay drawn above the content
    var vectorMasterDrawable: b_2

    /**
     * Refills "shape" from the stored contact-list background color (white when unset) rather than
     * the theme color. It then applies color to "border" and invalidates the drawable so the
     * change is redrawn.
     */
    fun setBorderColor(color: Int) {
        run {
            val pref = context.getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE
            )
            vectorMasterDrawable.b("shape")
                .d(ColorUtils.shapeFillColor(pref.getInt("designContactListBackgroundColor", 0xffffffff.toInt())))
        }
        val border = vectorMasterDrawable.b("border")
        border.j = color
        border.o()
        vectorMasterDrawable.b("border").d(color)
        vectorMasterDrawable.invalidateSelf()
    }

    init {
        content.scaleType = ImageView.ScaleType.CENTER_CROP
        // Added first, so it sits beneath the overlay added at the end of init.
        addView(content)
        // The shape is read only here, so a later change of the preference leaves an existing
        // view's outline as it was.
        val shapeIconRes = ContactShapePreference.getShapeIconRes(context)
        vectorMasterDrawable = b_2(context, shapeIconRes)
        vectorMasterDrawable.b("shape")
            .d(ColorUtils.shapeFillColor(ThemeUtils.getBackgroundColor(context)))
        val border = vectorMasterDrawable.b("border")
        border.j = ColorUtils.shapeBorderColor(ThemeUtils.getBackgroundColor(context))
        border.o()
        vectorMasterDrawable.b("border")
            .d(ColorUtils.shapeBorderColor(ThemeUtils.getBackgroundColor(context)))
        imageView.setImageDrawable(vectorMasterDrawable)
        addView(imageView)
    }
}
