/*
 * Preference row that shows the currently stored background image and opens a four-column picker
 * dialog to choose another. onBindViewHolder reads the name stored under the preference key and
 * turns it into a drawable through BackgroundBitmap.getBackgroundFromName. showBitmapDialog builds
 * a BitmapAdapter whose callback writes the chosen entry's name under the same key, redraws this
 * row's image and dismisses the dialog. The stored value is therefore an entry name, not a
 * resource id.
 */
package com.welvono.fsci.view.preferences

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import androidx.recyclerview.widget.GridLayoutManager

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.customListAdapter
import com.afollestad.materialdialogs.list.getRecyclerView
import com.afollestad.materialdialogs.title
import com.welvono.fsci.R
import com.welvono.fsci.controller.service.preference.PreferenceService
import com.welvono.fsci.lib2d.BackgroundBitmap

class BitmapPreference(context: Context, attrs: AttributeSet) : Preference(context, attrs) {
    init {
        initAttrs(attrs, 0)
    }

    private fun initAttrs(attrs: AttributeSet, defStyle: Int) {
        // Only the widget layout is set here; attrs and defStyle are not read.
        widgetLayoutResource = R.layout.pref_bitmap
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder?) {
        super.onBindViewHolder(holder)

        // The whole row opens the picker, and the holder is passed along so the choice can be
        // shown in this same row without a rebind.
        holder?.itemView?.setOnClickListener {
            showBitmapDialog(key, holder)
        }

        // Both checks leave the image untouched when the holder has no ImageView with this id.
        if (holder?.findViewById(com.androminigsm.fscifree.R.id.imageView) != null) {
            if (holder.findViewById(com.androminigsm.fscifree.R.id.imageView) is ImageView) {

                val string = PreferenceService.getString(context, key, "")

                (holder.findViewById(com.androminigsm.fscifree.R.id.imageView) as ImageView)
                        .setImageResource(BackgroundBitmap.getBackgroundFromName(string).ressource)
            }
        }
    }

    fun showBitmapDialog(key: String, holder: PreferenceViewHolder) {
        val dialog = MaterialDialog(context)

        val adapter = BitmapAdapter(context, dialog) {
            // it is the tapped grid position, an index into BackgroundBitmap.backgroundBitmaps;
            // the name is saved first and the image is then resolved from that name, the same path
            // onBindViewHolder takes.
            val name = BackgroundBitmap.backgroundBitmaps[it].name
            PreferenceService.setString(context, key, name)
            if (holder.findViewById(com.androminigsm.fscifree.R.id.imageView) != null) {
                if (holder.findViewById(com.androminigsm.fscifree.R.id.imageView) is ImageView) {
                    (holder.findViewById(com.androminigsm.fscifree.R.id.imageView) as ImageView)
                            .setImageResource(BackgroundBitmap.getBackgroundFromName(name).ressource)
                }
            }
            dialog.dismiss()
        }

        dialog
                .title(R.string.iconPack)
                .customListAdapter(adapter)

        // The grid manager is set after customListAdapter, on the recycler view the dialog already
        // holds, giving four images per row.
        dialog.getRecyclerView().layoutManager = GridLayoutManager(context, 4)
        dialog.show()
    }
}
