/*
 * Shows a contact's detail screen as a RecyclerView list built from a mixed list of row objects.
 * getItemViewType maps each row's class to a TYPE constant, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder hands the row object its holder, the fragment
 * and the current contact so the row fills itself in. The contact is shared by every bound row and
 * can be swapped through updateContact, which affects only rows bound afterwards.
 */
package com.welvono.fsci.view.main2.contact.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.welvono.fsci.R
import com.welvono.fsci.controller.tool.CommonTool
import com.welvono.fsci.model.contact.ContactEntity
import com.welvono.fsci.view.main2.contact.list.ItemFabSpacer
import com.welvono.fsci.view.main2.contact.list.MainListAdapter
import com.welvono.fsci.view.theming.ThemeAppCompatTextView
import com.welvono.fsci.view.theming.ThemeButton
import com.welvono.fsci.view.theming.ThemeSwitchCompat

/**
 * datas holds row objects of unrelated classes, so each row's type is only known through the
 * is-checks in getItemViewType; contact is a var because updateContact replaces it.
 */
class ContactDetailAdapter(val fragment: ContactDetailFragment,
                           val datas: ArrayList<Any>, var contact: ContactEntity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The string and spacer branches yield their holder as the value of the when expression, while
     * the others use return; both give the same result.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_STRING -> {
                //Normal String
                val view: View = layoutInflater.inflate(R.layout.item_contact_detail_test, parent, false)
                ContactDetailTestHolder(view)
            }
            TYPE_ACTIONS -> {
                val view: View = layoutInflater.inflate(R.layout.item_contact_detail_actions, parent, false)
                return ContactDetailActionsHolder(view)
            }
            TYPE_ACTIONS_DOWNLOADING -> {
                val view: View = layoutInflater.inflate(R.layout.item_contact_detail_actions_downloading, parent, false)
                return ContactDetailActionsDownloadingHolder(view)
            }
            TYPE_SPACER -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_fab_spacer, parent, false)
                MainListAdapter.FabSpacerViewHolder(view)
            }
            TYPE_PHONES -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_contact_detail_phones, parent, false)
                return PhonesViewHolder(view)
            }
            TYPE_SETTINGS -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_contact_detail_settings, parent, false)
                return ContactDetailSettingsHolder(view)
            }
            else -> {
                // TYPE_IMAGE and any unknown type use the image row
                val view: View = layoutInflater.inflate(R.layout.item_contact_detail_image, parent, false)
                return ContactDetailImageViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }


    /**
     * Picks the branch again from getItemViewType, so the casts hold only while that method and
     * onCreateViewHolder agree on each type; a mismatch throws ClassCastException. TYPE_STRING has
     * no branch here, so plain rows get nothing bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_IMAGE -> (datas[position] as ItemContactDetailImage).setupImage(fragment, holder.itemView.context, holder as ContactDetailImageViewHolder, contact)
            TYPE_ACTIONS -> (datas[position] as ItemContactDetailActions).setupActions(holder.itemView.context, fragment, contact, holder as ContactDetailActionsHolder)
            TYPE_ACTIONS_DOWNLOADING -> (datas[position] as ItemDetailActionDownloading).setup(fragment, holder as ContactDetailActionsDownloadingHolder)
            TYPE_SPACER -> setupFabSpace(holder as MainListAdapter.FabSpacerViewHolder)
            TYPE_PHONES -> (datas[position] as ItemContactDetailPhones).setupPhones( holder.itemView.context, contact, holder as PhonesViewHolder)
            // Only the settings row also receives this adapter and its own position, on top of the
            // context, fragment, contact and holder.
            TYPE_SETTINGS -> (datas[position] as ItemContactDetailSettings).setupSettings( holder.itemView.context, fragment, contact, holder as ContactDetailSettingsHolder, this@ContactDetailAdapter, position)

        }
    }

    /**
     * Sizes the spacer row to the height that CommonTool.getSoftAndBottomBarHeight reports, so the
     * last rows can scroll above the bottom bars.
     */
    private fun setupFabSpace(fabSpacerViewHolder: MainListAdapter.FabSpacerViewHolder) {

        // The !! throws if the layout has no context.
        val context: Context = fabSpacerViewHolder.linearLayout.context!!

        val params = fabSpacerViewHolder.linearLayout.layoutParams
        // Changes the height on the holder's existing LayoutParams object instead of assigning a
        // new one.
        params.height = CommonTool.getSoftAndBottomBarHeight(context)
    }

    /**
     * The checks run in order and the first matching class wins; any other object, such as a
     * String, falls through to TYPE_STRING. For example, a String at position 3 returns 1, so it
     * is created with the test layout and left unbound.
     */
    override fun getItemViewType(position: Int): Int {
        val item = datas[position]

        return if (item is ItemContactDetailImage) {
            TYPE_IMAGE
        } else if(item is ItemContactDetailActions) {
            TYPE_ACTIONS
        } else if(item is ItemDetailActionDownloading) {
            TYPE_ACTIONS_DOWNLOADING
        } else if(item is ItemFabSpacer) {
            TYPE_SPACER
        } else if(item is ItemContactDetailPhones) {
            TYPE_PHONES
        } else if(item is ItemContactDetailSettings) {
          TYPE_SETTINGS
        } else {
            TYPE_STRING
        }
    }

    /**
     * Only replaces the reference and notifies nothing, so rows already on screen keep the old
     * contact until something rebinds them.
     */
    fun updateContact(contact: ContactEntity) {
        this.contact = contact
    }

    /**
     * Views are looked up once when the holder is created and reused on every bind.
     */
    class ContactDetailImageViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * The cast throws if the R.id.title view is not a ThemeAppCompatTextView.
         */
        val title: AppCompatTextView = itemView.findViewById<View>(R.id.title) as ThemeAppCompatTextView
        val frameLayout: FrameLayout = itemView.findViewById(R.id.frameLayout)
        val buttonCall: MaterialButton = itemView.findViewById<MaterialButton>(R.id.buttonCall)
        val buttonSMS: MaterialButton = itemView.findViewById<MaterialButton>(R.id.buttonSMS)
        val buttonPreview: MaterialButton = itemView.findViewById<MaterialButton>(R.id.buttonPreview)
    }

    class ContactDetailTabsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var viewPager: ViewPager? = itemView.findViewById(R.id.viewPager)
        val tabLayout: TabLayout? = itemView.findViewById(R.id.tabLayout)

    }

    /**
     * These fields are nullable because findViewById returns null when an id is absent from the
     * inflated layout.
     */
    class ContactDetailActionsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var pictureButton: ConstraintLayout? = itemView.findViewById(R.id.pictureButton)
        var slideShowButton: ConstraintLayout? = itemView.findViewById(R.id.slideShowButton)
        var videoButton: ConstraintLayout?  = itemView.findViewById(R.id.videoButton)
        var themeButton: ConstraintLayout? = itemView.findViewById(R.id.themeButton)
    }

    /**
     * Holds the button and progress bar that ItemDetailActionDownloading.setup receives through
     * this holder.
     */
    class ContactDetailActionsDownloadingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var button: ThemeButton? = itemView.findViewById(R.id.button)
        var progressBar: ContentLoadingProgressBar? = itemView.findViewById(R.id.progressBar)
    }


    /**
     * Has no fields, since TYPE_STRING rows are never bound.
     */
    class ContactDetailTestHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * cardViewNumbers is the container that setupPhones receives through this holder.
     */
    class PhonesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cardViewNumbers: LinearLayout? = itemView.findViewById(R.id.cardViewNumbers)

    }

    /**
     * RecyclerView only needs these values to be distinct, so their numeric order has no meaning;
     * TYPE_IMAGE is also what any unknown type is inflated as.
     */
    companion object {
        const val TYPE_STRING = 1
        const val TYPE_IMAGE = 0
        const val TYPE_ACTIONS = 2
        const val TYPE_ACTIONS_DOWNLOADING = 7
        const val TYPE_SPACER = 4
        const val TYPE_PHONES = 5
        const val TYPE_SETTINGS = 6
    }

    class ContactDetailSettingsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var  layoutSpeedDial: ConstraintLayout? = itemView.findViewById(R.id.layoutSpeedDial)
        internal var   assignSimCardSpinner: AppCompatSpinner? = itemView.findViewById(R.id.assignSimCardSpinner)
        internal var  layoutSimCards: ConstraintLayout? = itemView.findViewById(R.id.layoutSimCards)
        internal var  assignSpeedDial: ThemeAppCompatTextView? = itemView.findViewById(R.id.assignSpeedDial)
        /**
         * Unlike the other fields, switchBlock is declared non-null, so a layout without
         * R.id.switchBlock throws while this holder is built rather than leaving the field null.
         */
        internal var  switchBlock: ThemeSwitchCompat = itemView.findViewById(R.id.switchBlock)
        internal var  switchFacebook: ThemeSwitchCompat? = itemView.findViewById(R.id.switchFacebook)
        internal var  linearLayoutFacebook: ConstraintLayout? = itemView.findViewById(R.id.linearLayoutFacebook)
        internal var  linearLayoutInvite: ConstraintLayout? = itemView.findViewById(R.id.linearLayoutInvite)
        internal var  summaryRingtone: ThemeAppCompatTextView? = itemView.findViewById(R.id.summaryRingtone)
        internal var  switchRingtone: ThemeSwitchCompat? = itemView.findViewById(R.id.switchRingtone)
    }
}
