/*
 * Fills a grid with the entries of the shared BackgroundBitmap.backgroundBitmaps list and reports
 * each tap as a position through onClick. The item count and every bound image read that same list
 * directly, so the index handed to onClick can be used by the caller to look the entry up again.
 */
package com.welvono.fsci.view.preferences

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.welvono.fsci.R
import com.welvono.fsci.lib2d.BackgroundBitmap

class BitmapAdapter(
    private val context: Context,
    val dialog: MaterialDialog,
    val onClick: (Int) -> Unit
) : RecyclerView.Adapter<BitmapAdapter.BitmapViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BitmapViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_iconpack, parent, false)
        return BitmapViewHolder(v)
    }

    override fun getItemCount(): Int {
        return BackgroundBitmap.backgroundBitmaps.size
    }

    override fun onBindViewHolder(holder: BitmapViewHolder, position: Int) {
        // A ressource of 0 is not a usable drawable id in Android, so the cancel icon is shown
        // instead; an entry with ressource 0 at position 0 displays iconpack_default_cancel.
        if (BackgroundBitmap.backgroundBitmaps[position].ressource == 0) {
            holder.imageView.setImageResource(R.drawable.iconpack_default_cancel)
        } else {
            holder.imageView.setImageResource(BackgroundBitmap.backgroundBitmaps[position].ressource)
        }
        // The listener captures the position at bind time and only forwards it; dismissing the
        // dialog is left to the onClick the caller supplied.
        holder.imageView.setOnClickListener {
            onClick(position)
        }
    }

    inner class BitmapViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.imageView)

    }
}
