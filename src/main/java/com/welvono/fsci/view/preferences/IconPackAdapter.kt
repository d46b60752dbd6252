/*
 * Grid of the icon packs in IconPack.iconPacks, each shown by its first icon. Tapping one saves
 * the pack's name under pDesignIconPack and closes the dialog. Unlike the other adapters here, it
 * writes the preference itself, so the caller gets no callback.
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
import com.welvono.fsci.controller.service.preference.PreferenceService
import com.welvono.fsci.lib2d.IconPack

class IconPackAdapter(
    private val context: Context,
    val dialog: MaterialDialog
) : RecyclerView.Adapter<IconPackAdapter.IconPackViewHolder>() {
    override fun onBindViewHolder(holder: IconPackViewHolder, position: Int) {

        // Every pack needs at least one icon, because icons[0] is read for its preview.
        holder.imageView.setImageResource(IconPack.iconPacks[position].icons[0])
        holder.imageView.setOnClickListener {
            PreferenceService.setString(context, "pDesignIconPack", IconPack.iconPacks[position].name)
            dialog.dismiss()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconPackViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_iconpack, parent, false)
        return IconPackViewHolder(v)
    }

    override fun getItemCount(): Int {
            return IconPack.iconPacks.count()
        }

    inner class IconPackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The !! fails at holder creation if item_iconpack has no imageView.
         */
        val imageView: ImageView = itemView.findViewById<ImageView>(R.id.imageView)!!

    }
}
