/*
 * Shows each vector drawable resource in the caller's bitmaps array as a shape preview, recoloured
 * for the current theme, and passes the tapped index to onClick. Unlike the background adapter,
 * the list of shapes comes from the caller rather than a shared registry.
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
import com.welvono.fsci.controller.service.DesignService
import com.sdsmdg.harjot.vectormaster.VectorMasterDrawable

class ContactShapeAdapter(
    private val context: Context,
    val dialog: MaterialDialog,
    val bitmaps: Array<Int>,
    val onClick: (Int) -> Unit
) : RecyclerView.Adapter<ContactShapeAdapter.BitmapViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BitmapViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_contact_shape, parent, false)
        return BitmapViewHolder(v)
    }

    override fun getItemCount(): Int {
        return bitmaps.count()
    }

    override fun onBindViewHolder(holder: BitmapViewHolder, position: Int) {

        val drawable = VectorMasterDrawable(context, bitmaps[position])

        // Each resource must contain paths named shape and border; a fill of 0 is fully
        // transparent, so only the border shows, drawn in the primary text colour for both fill
        // and stroke.
        drawable.getPathModelByName("shape").fillColor = 0
        drawable.getPathModelByName("border").fillColor = DesignService.getPrimaryTextColor(context)
        drawable.getPathModelByName("border").strokeColor = DesignService.getPrimaryTextColor(context)
        holder.imageView.setImageDrawable(drawable)

        // onClick receives an index into bitmaps; choosing the shape and closing the dialog are up
        // to the caller.
        holder.imageView.setOnClickListener {
            onClick(position)
        }
    }

    inner class BitmapViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.imageView)

    }
}
