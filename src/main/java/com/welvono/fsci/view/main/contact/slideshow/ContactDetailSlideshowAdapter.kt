/*
 * Feeds a RecyclerView for the contact slideshow screen and picks one of three row layouts from
 * the runtime class of each entry in datas. Image rows bind themselves against the shown contact.
 * Slideshow rows hand their nested RecyclerView to the owning fragment, and spacer rows reuse
 * MainListAdapter's spacer holder and setup. getItemViewType drives both creation and binding, so
 * a new row type needs a class check there plus a case in onCreateViewHolder and in
 * onBindViewHolder.
 */
package com.welvono.fsci.view.main.contact.slideshow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welvono.fsci.R
import com.welvono.fsci.model.contact.ContactEntity
import com.welvono.fsci.view.main2.contact.detail.ContactDetailAdapter
import com.welvono.fsci.view.main2.contact.detail.ItemContactDetailImage
import com.welvono.fsci.view.main2.contact.list.ItemFabSpacer
import com.welvono.fsci.view.main2.contact.list.MainListAdapter

class ContactDetailSlideshowAdapter (val fragment: ContactSlideshowFragment, val datas: ArrayList<Any>, val contact: ContactEntity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val TYPE_IMAGE = 0
        const val TYPE_SLIDESHOW = 1
        const val TYPE_SPACER = 4
    }


    class SlideshowViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var slideShowRecyclerView: RecyclerView = itemView.findViewById(R.id.slideShowRecyclerView)
    }

    override fun onCreateViewHolder( parent: ViewGroup,   viewType: Int): RecyclerView.ViewHolder {
        val vi = LayoutInflater.from(parent.context)

        // An unknown type such as -1 falls to the else branch and gets an image holder.
        return when (viewType) {
            TYPE_SLIDESHOW -> {
                val v: View = LayoutInflater.from(parent.context).inflate(R.layout.item_slideshow_view, parent,false)
                SlideshowViewHolder(v)
            }
            TYPE_SPACER -> {
                val v: View = LayoutInflater.from(parent.context).inflate(R.layout.item_fab_spacer, parent, false)
                MainListAdapter.FabSpacerViewHolder(v)
            }
            else -> {
                val v = vi.inflate(R.layout.item_contact_detail_image, parent,false)
                ContactDetailAdapter.ContactDetailImageViewHolder(v)
            }
        }
    }

    override fun getItemCount(): Int {
        return datas.count()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Type -1 matches no branch here, so an unrecognised entry is inflated but left unbound.
        when (getItemViewType(position)) {
            TYPE_IMAGE -> {
                val item = datas[position] as ItemContactDetailImage
                item.setupImage(fragment, holder.itemView.context,holder as ContactDetailAdapter.ContactDetailImageViewHolder, contact)
            }

            TYPE_SLIDESHOW -> {
                fragment.setupSlideshowRecyclerView(holder as SlideshowViewHolder)
            }

            TYPE_SPACER -> {
                MainListAdapter.setupFabSpacer(holder as MainListAdapter.FabSpacerViewHolder)
            }
        }
    }


    override fun getItemViewType(position: Int): Int {
            val item = datas[position]
            return when (item) {
                is ItemContactDetailImage -> TYPE_IMAGE
                is ItemContactDetailSlideshow -> TYPE_SLIDESHOW
                is ItemFabSpacer -> TYPE_SPACER
                else -> -1
        }
    }

}
