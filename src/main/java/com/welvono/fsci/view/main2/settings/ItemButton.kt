/*
 * Describes a generic settings row with an icon resource, a text resource and a click action, and
 * applies all three to a button holder.
 */
package com.welvono.fsci.view.main2.settings

import android.content.Context

class ItemButton(val drawableRes: Int, val stringId: Int, val function: () -> Unit) {
    fun setup(context: Context, holder: SettingsAdapter.SettingButtonViewHolder) {
        // The whole layout, not just the text, is the tap target.
        holder.constraintLayout.setOnClickListener { function.invoke() }
        holder.textView.text = context.getString(stringId)
        holder.imageView.setImageDrawable(context.getDrawable(drawableRes))
    }
}
