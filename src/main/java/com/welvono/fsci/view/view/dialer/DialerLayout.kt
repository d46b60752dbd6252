/*
 * Dialer background container that, on each attach, shows either a solid preference color or an
 * image file named by a preference. The image can be blurred and tinted, and the bottom padding is
 * set afterwards. An empty image name hides the image view and colors the layout itself. Otherwise
 * the image view shows the decoded file, with alpha and tint taken from
 * ThemeStyle.getDialerBackgroundColor. A child ImageView with ID mBackgroundImage must exist, and
 * nothing runs in the layout editor.
 */
package com.welvono.fsci.view.view.dialer

import util.DensityUtils

import app.contacts.cache.ThemeStyle

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.preference.PreferenceManager

import com.welvono.fsci.R

import java.io.File

import app.blur.BlurParams
import app.blur.ImageBlurrer

class DialerLayout(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) return

        val backgroundImage = findViewById<ImageView>(R.id.mBackgroundImage)!!
        val mResourceName = PreferenceManager.getDefaultSharedPreferences(context)
            .getString("designDialerBackgroundBitmap", "")!!
        if (mResourceName == "") {
            backgroundImage.visibility = View.INVISIBLE
            val background = PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("designDialerBackgroundColor", -0x1)

            // Splits the color into its four bytes and joins them again; for 0x80FF0000 that gives
            // 0x80000000 or 0x00FF0000 or 0 or 0, the same value.
            val a = background shr 24 and 0xFF shl 24
            val r = background shr 16 and 0xFF shl 16
            val g = background shr 8 and 0xFF shl 8
            val b = background shr 0 and 0xFF shl 0
            setBackgroundColor(a or r or g or b)
        } else {
            // Load image
            val backAlpha = ThemeStyle.getDialerBackgroundColor(context) shr 24 and 0xFF

            // The image is read from a fixed folder on external storage; mkdirs creates the folder
            // if it is missing and does nothing if it exists.
            val root = Environment.getExternalStorageDirectory()
                .toString() + File.separator + "ExampleStudio" + File.separator
            File(root).mkdirs()

            // decodeFile returns null when the file is missing or cannot be decoded.
            val bitmap = BitmapFactory.decodeFile(root + "/" + mResourceName)

            val blur = ThemeStyle.getPrefs(context)
                .getInt("designDialerBackgroundBlur", 0) / 100f

            // The blur preference is scaled to a radius: 50 gives 0.5 × 4 = 2.0, so radius 2;
            // values under 25 give less than 1 and skip blurring.
            val blur2 = (blur * 4f)
            if (blur2 < 1f) {
                // A null bitmap here clears the image.
                backgroundImage.setImageBitmap(bitmap)
            } else {
                // When blur is requested but decoding failed, the image view keeps whatever it
                // showed before.
                if (bitmap != null) {
                    val view = View(context)
                    view.tag = "Q"
                    val blurParams = BlurParams()
                    blurParams.radius = blur2.toInt()
                    blurParams.scale = 4
                    blurParams.width = bitmap.width
                    blurParams.height = bitmap.height
                    val bitmap2 =
                        ImageBlurrer.blur(backgroundImage.context, bitmap, blurParams)
                    val bitmapDrawable =
                        BitmapDrawable(view.resources, bitmap2)
                    backgroundImage.setImageDrawable(bitmapDrawable)
                }
            }
            // Alpha and tint both come from the dialer background color: its top byte sets
            // transparency, and MULTIPLY blends the whole color into the image.
            backgroundImage.alpha = backAlpha / 255f
            backgroundImage.imageTintList =
                ColorStateList.valueOf(ThemeStyle.getDialerBackgroundColor(context))
            backgroundImage.imageTintMode = PorterDuff.Mode.MULTIPLY
        }

        // Computed by DensityUtils.dpToPx from the horizontal dpi, not from the display density.
        val barPadding =
            DensityUtils.dpToPx(context.resources.displayMetrics.xdpi, 160f, 64)

        val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")

        val defaultPadding = if (id > 0) {
            resources.getDimensionPixelSize(id)
        } else {
            0
        }

        // Bottom padding adds three parts: 32 scaled by xdpi / 160 (64 px at xdpi 320),
        // barPadding, and the navigation bar height, which is 0 when the platform dimension is not
        // found.
        setPadding(0, 0, 0, Math.round(context.resources.displayMetrics.xdpi / 160F * 32) + barPadding + defaultPadding)
    }
}
