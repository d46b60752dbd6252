/*
 * Lets a preference reverse the order of children added through the two-argument addView. When
 * pButtonReversed is true, each child after the first goes to index 0, so adding A, B, C gives C,
 * B, A. The preference is read again on every add.
 */
package com.welvono.fsci.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.preference.PreferenceManager

class ReversibleLinearLayout(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs, 0) {

    override fun addView(child: View, params: ViewGroup.LayoutParams) {
        if (childCount!=0 && PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pButtonReversed", false)
        )
            addView(child, 0, params)
        else
            super.addView(child, params)
    }


}
