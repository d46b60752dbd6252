/*
 * Shows the contact-shape setting as a preference row whose widget slot holds an icon of the
 * chosen shape, with its border tinted in the stored primary text color. The companion maps the
 * string stored under "designContactShape" to a drawable resource through two parallel arrays, and
 * ShapeImageView reuses that lookup. Each bind re-reads the default shared preferences, so a
 * changed color or shape appears the next time the row is bound.
 */
package com.welvono.fsci.view.preferences

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceViewHolder
import com.welvono.fsci.R
import listeners.PreferenceClickListener
import r7.b_2

class ContactShapePreference(context: Context, attrs: AttributeSet) :
    Preference(context, attrs) {
    init {
        // The widget layout must contain shapeImageView, because bindShapeIcon casts that view to
        // ImageView without a null check.
        widgetLayoutResource = R.layout.list_item_shape
    }

    fun bindShapeIcon(holder: PreferenceViewHolder) {
        val imageView = holder.findViewById(R.id.shapeImageView) as ImageView
        val iconRes = getShapeIconRes(context)
        val drawable = b_2(context, iconRes)
        drawable.b("shape").d(0)
        val pref = context.getSharedPreferences(
            PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE
        )
        // Opaque black (0xff000000) is the fallback when no primary text color is stored.
        drawable.b("border").d(pref.getInt("designPrimaryTextColor", 0xff000000.toInt()))
        val border = drawable.b("border")
        border.j = pref.getInt("designPrimaryTextColor", 0xff000000.toInt())
        border.o()
        imageView.setImageDrawable(drawable)
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val tv = holder.findViewById(android.R.id.title) as TextView
        val pref = context.getSharedPreferences(
            PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE
        )
        // The title uses the same stored color as the icon border, so text and border stay
        // matched.
        tv.setTextColor(pref.getInt("designPrimaryTextColor", 0xff000000.toInt()))
        bindShapeIcon(holder)
        val listener = PreferenceClickListener(this, 1, holder)
        // The listener is set on the whole row view, so a tap anywhere on the row reaches it.
        holder.itemView.setOnClickListener(listener)
    }

    companion object {
        /**
         * Index-aligned with shapeNames: entry i here is the icon for name i, so both arrays must
         * be reordered or extended together.
         */
        @JvmField
        val shapeIconIds = arrayOf(
            R.drawable.shape_circle,
            R.drawable.shape_square,
            R.drawable.shape_round1,
            R.drawable.shape_round2,
            R.drawable.shape_five,
            R.drawable.shape_freeform,
            R.drawable.shape_tordu,
            R.drawable.shape_flower,
            R.drawable.shape_heart,
            R.drawable.shape_eight,
            R.drawable.shape_star,
            R.drawable.shape_diamond
        )

        @JvmField
        val shapeNames = arrayOf(
            "circle", "shape_square", "shape_round1",
            "shape_round2", "shape_five", "shape_freeform",
            "shape_tordu", "shape_flower", "shape_heart",
            "shape_eight", "shape_star", "shape_diamond"
        )

        /**
         * Example: a stored "shape_heart" matches index 8 and returns shape_heart; a missing key
         * reads as "circle" and returns index 0; an unknown name falls through the loop to
         * shape_circle.
         */
        fun getShapeIconRes(context: Context): Int {
            val pref = context.getSharedPreferences(
                PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE
            )
            val shape = pref.getString("designContactShape", "circle")
            // The fixed range covers the 12 entries of both arrays, so adding a shape means
            // widening it too.
            for (i in 0..11) {
                if (shapeNames[i] == shape) {
                    return shapeIconIds[i]
                }
            }
            return shapeIconIds[0]
        }
    }
}
