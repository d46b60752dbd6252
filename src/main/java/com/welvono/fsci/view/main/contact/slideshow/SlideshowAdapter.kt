/*
 * Turns the fragment's item list into rows, choosing the view type from each item's runtime class.
 * The header row hides its sms, call and preview buttons, shows the contact's display name and
 * lets the item fill the layout. The picture row builds a new PictureAdapter on every bind and
 * wraps it in a new RecyclerViewDragDropManager. That manager is kept in the holder so the next
 * bind can release it. Finished drags go to PhotoMoveListener, which renames files through the
 * fragment, so the fragment owns the file state and this adapter only rebuilds the views.
 */
package com.welvono.fsci.view.main.contact.slideshow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.welvono.fsci.R
import G7.ActionButtonsBinding
import databinding.WidgetSlideshowBinding
import app.decoration.ItemSpacing as GridSpacingItemDecoration
import contactdetail.ContactDetailAdapter
import contactdetail.SlideshowActionClickListener as ImageClickListener
import contactdetail.PreviewImageLoader as ItemContactDetailImage
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager
import contact.list.adapters.ContactFieldsItem
import app.contacts.ContactCapabilities
import java.util.ArrayList
import app.avatar.AvatarSource
import pictures.ItemSlideshowPictures
import pictures.PictureAdapter
import util.DensityUtils

class SlideshowAdapter(
    private val fragment: ContactSlideshowFragment,
    private val items: ArrayList<Any>,
    private val contact: AvatarSource
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    /**
     * Codes 2 and 3 are never returned; an item of any other class gets -1, which
     * onCreateViewHolder handles with the header holder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item) {
            is ItemContactDetailImage -> 0
            is ItemSlideshowPictures -> 1
            is ContactFieldsItem -> 4
            else -> -1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> {
                // The header holder wraps an ActionButtonsBinding, inflated with the parent cast
                // to RecyclerView.
                ContactDetailAdapter.ImageViewHolder(ActionButtonsBinding.inflate(inflater, parent as RecyclerView))
            }

            1 -> {
                val binding =
                    WidgetSlideshowBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.widget_slideshow, parent, false))
                SlideshowViewHolder(binding)
            }

            // The fields row inflates item_contact_empty into an anonymous holder, and
            // onBindViewHolder binds nothing to it.
            4 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_contact_empty, parent, false)
                object : RecyclerView.ViewHolder(view) {}
            }

            else -> ContactDetailAdapter.ImageViewHolder(ActionButtonsBinding.inflate(inflater, parent as RecyclerView))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val context = holder.itemView.context
        val fragment = fragment

        // Branches on the same view type that chose the holder, so the casts on item and holder
        // below match.
        when (getItemViewType(position)) {
            0 -> {
                val imageData = item as ItemContactDetailImage
                val imageHolder = holder as ContactDetailAdapter.ImageViewHolder
                val contact =contact

                // The three action buttons are hidden on this screen; only the title, the image
                // and the frame click stay active.
                imageHolder.smsButton.visibility = View.GONE
                imageHolder.callButton.visibility = View.GONE
                imageHolder.previewButton.visibility = View.GONE

                imageHolder.title.text = ContactCapabilities.getDisplayName(context, contact)
                imageData.populateLayout(fragment, context, contact, imageHolder)

                imageHolder.frameLayout.setOnClickListener(
                    ImageClickListener(imageData,context,contact,fragment)
                )
            }

            1 -> {
                val pictureListHolder = holder as SlideshowViewHolder
                val fragment= fragment

                // Each bind creates a new PictureAdapter and a new RecyclerViewDragDropManager, so every refreshAdapter
                // rebuilds the grid.
                val adapter: PictureAdapter =
                    PictureAdapter(fragment.requireContext(), fragment.contact, fragment, pictureListHolder.recyclerView)
                // Releases the manager from the previous bind before a new one attaches to the
                // same RecyclerView.
                pictureListHolder.dragManager?.release()
                val helperBuilder = RecyclerViewDragDropManager()
                pictureListHolder.dragManager = helperBuilder

                // The grid gets the wrapped adapter rather than PictureAdapter itself, so the
                // manager can handle drags.
                pictureListHolder.recyclerView.adapter = helperBuilder.createWrappedAdapter(adapter)
                helperBuilder.attachRecyclerView(pictureListHolder.recyclerView)

                // Four columns; the decoration below uses the same count through mode.
                val layoutManager = GridLayoutManager(fragment.requireContext(), 4)
                // Together with the next two calls, this means only a long press starts a drag.
                helperBuilder.setInitiateOnMove(false)
                helperBuilder.setInitiateOnLongPress(true)
                helperBuilder.setInitiateOnTouch(false)
                pictureListHolder.recyclerView.layoutManager = layoutManager
                pictureListHolder.recyclerView.isNestedScrollingEnabled = false
                val mode = 4
                val spacing = DensityUtils.dpToPx(fragment.requireContext().resources.displayMetrics.xdpi, 2*80, 8)
                // The holder's RecyclerView is reused across binds, so the spacing decoration is
                // added once instead of once per refresh.
                if (pictureListHolder.recyclerView.itemDecorationCount == 0) {
                    pictureListHolder.recyclerView.addItemDecoration(GridSpacingItemDecoration(mode, spacing, true))
                }
                (pictureListHolder.recyclerView.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations =
                    false
                // Change animations were turned off just above, and here the animator is removed
                // entirely.
                pictureListHolder.recyclerView.itemAnimator = null
                // PhotoMoveListener receives the moves reported through the drag manager and renames the files
                // to match.
                helperBuilder.setOnItemDragEventListener(
                    PhotoMoveListener(
                        fragment,
                        pictureListHolder
                    ))
            }

            4 -> {

            }
        }
    }

    /**
     * Holds the grid RecyclerView and the current drag manager, so a later bind can release the
     * manager.
     */
    class SlideshowViewHolder(binding: WidgetSlideshowBinding) : RecyclerView.ViewHolder(binding.root) {
        val recyclerView = binding.slideShowRecyclerView
        var dragManager: RecyclerViewDragDropManager? = null
    }
    companion object
}
