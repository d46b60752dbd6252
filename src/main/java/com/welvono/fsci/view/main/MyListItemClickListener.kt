/*
 * Callback for a tapped list item, receiving its view holder and an optional target value.
 */
package com.welvono.fsci.view.main

import androidx.recyclerview.widget.RecyclerView

interface MyListItemClickListener {
    fun onItemClick(viewHolder: RecyclerView.ViewHolder, mytarget: Any?)
}
