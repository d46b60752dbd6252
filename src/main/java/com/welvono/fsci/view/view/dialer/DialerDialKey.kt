/*
 * One dialer key. The constructor reads its key text and optional label from styled attributes. On
 * attach, it fills in and colors child views that its own content must provide. The colors and the
 * avatar alpha come from the preferences returned by ThemeStyle.getPrefs and are read again on
 * each attach.
 */
package com.welvono.fsci.view.view.dialer

import app.core.ResourceIds

import app.contacts.cache.ThemeStyle

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.welvono.fsci.R

import de.hdodenhof.circleimageview.CircleImageView

class DialerDialKey
@JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs, 0) {

    var key: String
    val label: String?

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Each lookup uses !!, so the key's content must contain all five IDs or attaching throws
        // a NullPointerException.
        val mKey = findViewById<TextView>(R.id.mKey)!!
        val mLabel = findViewById<TextView>(R.id.mLabel)!!
        val mLabelLayout = findViewById<ConstraintLayout>(R.id.mLabelLayout)!!
        val mAvatarView = findViewById<CircleImageView>(R.id.mAvatarView)!!
        val mCallLogImage = findViewById<ImageView>(R.id.mCallLogImage)!!

        mKey.text = key
        mKey.setTextColor(-0xba9e90)

        // A missing label attribute gives empty text rather than keeping any text set in XML.
        if (label != null)
            mLabel.text = label
        else
            mLabel.text = ""

        mLabelLayout.backgroundTintList = ColorStateList.valueOf(ThemeStyle.getPrefs(context).getInt("designDialerButtonColor", 271593520))
        // MULTIPLY blends the preference color into the label background rather than replacing it.
        mLabelLayout.backgroundTintMode = PorterDuff.Mode.MULTIPLY
        // Only the top byte of the stored color is used: it is shifted down, masked and divided by
        // 255, so a top byte of 0x80 gives 128 / 255, about 0.5.
        mAvatarView.alpha = ((ThemeStyle.getPrefs(context).getInt("designDialerButtonThumbnailAlpha", 855638016) shr 24 and 0xFF).toFloat() / 255f)
        mKey.setTextColor(ThemeStyle.getPrefs(context).getInt("designDialerButtonTextColor", -16739862))
        mLabel.setTextColor(ThemeStyle.getPrefs(context).getInt("designDialerButtonSmallTextColor", -7303024))
        // The call log icon shares the small text color preference with the label.
        mCallLogImage.imageTintList = ColorStateList.valueOf(ThemeStyle.getPrefs(context).getInt("designDialerButtonSmallTextColor", -7303024))

    }

    init {
        // Values are read by position in ResourceIds.attrIds, and the typed array is recycled in
        // finally even if a read throws.
        val ta = context.theme.obtainStyledAttributes(attrs, ResourceIds.attrIds, 0, 0)
        try {
            // Index 2 must be present; a missing key attribute throws during construction.
            key     = ta.getString(2)!!
            label   = ta.getString(0)
            ta.getDrawable(1)
        } finally {
            ta.recycle()
        }
    }
}
