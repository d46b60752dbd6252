/*
 * Material bottom app bar that, once attached outside the layout editor, adds one menu item titled
 * "test", with an icon, always shown as an action.
 */
package com.welvono.fsci.view.view.widgets.bottomappbar

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem

class BottomAppBar(context: Context, set: AttributeSet?) : com.google.android.material.bottomappbar.BottomAppBar(context, set, 0)
{

    override fun onAttachedToWindow()
    {
        super.onAttachedToWindow()
        if (isInEditMode)
            return
        // Runs on every attach, so a detach and reattach adds another item.
        addApnissue()
    }

    private fun addApnissue()
    {
        val item = menu.add("test")
        item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
        item.setIcon(2131230995)
    }
}
