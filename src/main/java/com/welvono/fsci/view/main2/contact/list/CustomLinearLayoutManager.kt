/*
 * A vertical, non-reversed linear layout manager whose vertical scrolling is turned on or off
 * through a mutable flag.
 */
package com.welvono.fsci.view.main2.contact.list

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

class CustomLinearLayoutManager(context: Context) : LinearLayoutManager(context, VERTICAL, false) {
    var scrollEnabled = true
    override fun canScrollVertically(): Boolean {
        return scrollEnabled
    }
}
