/*
 * Tints a Material TabLayout from the stored primary color and keeps the tab icon tints in step
 * with selection. applyTheme derives backColor from the preference and uses its channel average to
 * choose a light or dark indicator. It then tints each icon as selected or unselected. The layout
 * registers itself as its own selection listener, so later changes retint only the affected icons.
 * applyTheme runs in init and again on attach, and both tint helpers read backColor, so they rely
 * on it having run.
 */
package com.welvono.fsci.view.theming

import com.welvono.fsci.controller.tool.ColorTool
import app.contacts.cache.ThemeStyle
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout
import styling.ViewStyleable

class ThemeTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : TabLayout(context, attrs), ViewStyleable,
    TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
    /**
     * Last derived background color, set by applyTheme and read by both icon-tint helpers.
     */
    var backColor: Int = 0

    init {
        applyTheme()
        addOnTabSelectedListener(this)
    }

    override fun applyTheme() {
        val prefs = ThemeStyle.getPrefs(context)
        backColor = ColorTool.getSlightDeriveColor(prefs.getInt("designPrimaryColor", -0xba9e90))
        setBackgroundTintList(ColorStateList.valueOf(backColor))

        // Example: a backColor of 40, 60, 80 averages 60, below 128, so the indicator is light
        // gray. A background averaging 128 or more gets the dark gray indicator.
        val luminance = (android.graphics.Color.red(backColor) + android.graphics.Color.green(backColor) + android.graphics.Color.blue(backColor)) / 3f
        if (luminance < 128) {
            setSelectedTabIndicatorColor(0xFFCCCCCC.toInt())
        } else {
            setSelectedTabIndicatorColor(0xFF303030.toInt())
        }
        val count = getTabCount()
        if (count >= 0) {
            for (i in 0..count) {
                // getSelectedTabPosition returns -1 when no tab is selected, and in that case
                // every icon gets the unselected tint.
                if (i == getSelectedTabPosition()){
                    setSelectedIconTint(getTabAt(i)?.icon)
                }else{
                    setUnselectedIconTint(getTabAt(i)?.icon)
                }
            }
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        applyTheme()
    }

    private fun setSelectedIconTint(icon: Drawable?) {
        val luminance = (android.graphics.Color.red(backColor) + android.graphics.Color.green(backColor) + android.graphics.Color.blue(backColor)) / 3f
        if (luminance < 128) {
            icon?.setTint(0xFFCCCCCC.toInt())
        } else {
            icon?.setTint(0xFF303030.toInt())
        }
    }

    private fun setUnselectedIconTint(icon: Drawable?) {
        val luminance = (android.graphics.Color.red(backColor) + android.graphics.Color.green(backColor) + android.graphics.Color.blue(backColor)) / 3f
        if (luminance < 128) {
            // Unselected icons use the same two grays as selected ones but with alpha 0x50, so
            // they look faded against the same background.
            icon?.setTint(0x50CCCCCC.toInt())
        } else {
            icon?.setTint(0x50303030.toInt())
        }
    }
    /**
     * Selection events retint only the affected tab's icon, using backColor from the most recent
     * applyTheme.
     */
    override fun onTabUnselected(tab: TabLayout.Tab){
        setUnselectedIconTint (tab.icon)
    }

    override fun onTabReselected(tab: TabLayout.Tab?){
        setSelectedIconTint (tab?.icon)
    }

    override fun onTabSelected(tab: TabLayout.Tab?){
        setSelectedIconTint (tab?.icon)
    }
}
