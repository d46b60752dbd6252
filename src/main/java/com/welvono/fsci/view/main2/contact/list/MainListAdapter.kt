/*
 * Feeds the main contact list RecyclerView from one mixed list of row objects, picking a view type
 * from each row's class and binding most kinds with their own setup method. The list given to the
 * constructor is the live backing list: filter and filterDialer clear it, refill it from
 * unfilteredData (a copy taken at construction) and then notify the view. Contact rows bind in two
 * passes: text and listeners at once, then feature icons and the thumbnail later, guarded by a
 * per-bind token so recycled rows ignore stale results. Taps, long presses and drags are passed
 * out through nullable callback fields that the host sets after construction, and the nested pager
 * and horizontal list adapters forward to the same callbacks.
 */
package com.welvono.fsci.view.main2.contact.list

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdsManager
import com.welvono.fsci.R
import com.welvono.fsci.controller.service.ContactCacheService
import com.welvono.fsci.controller.service.ContactPreferenceService
import com.welvono.fsci.controller.service.DesignService
import com.welvono.fsci.controller.tool.ColorTool
import com.welvono.fsci.controller.tool.CommonTool
import com.welvono.fsci.controller.tool.TelephonyTool
import com.welvono.fsci.model.contact.Contact
import com.welvono.fsci.model.contact.ContactEntity
import com.welvono.fsci.model.contact.HiddenNumberContact
import com.welvono.fsci.model.contact.MiniContact
import com.welvono.fsci.model.contact.PicturelessContact
import com.welvono.fsci.model.contact.UnknownContact
import com.welvono.fsci.model.contact.VoicemailContact
import com.welvono.fsci.model.contact.getName
import com.welvono.fsci.model.contact.hasTheme
import com.welvono.fsci.model.contact.isBlocked
import com.welvono.fsci.view.facebook.ItemFBFriend
import com.welvono.fsci.view.facebook.Profile
import com.welvono.fsci.view.main2.MyFragment
import com.welvono.fsci.view.theming.ThemePageIndicatorView
import com.welvono.fsci.view.view.ShapeImageView
import com.welvono.libcommon.controller.tool.LOG

import java.io.File
import java.util.Locale
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * datas is kept by reference, so the filters clear and refill the caller's own list. recyclerView
 * is the outer list whose layout manager has scrolling switched off and on around a long press. A
 * null mNativeAdsManager makes ad rows bind nothing.
 */
class MainListAdapter(val fragment: MyFragment,
    val recyclerView: RecyclerView,
    private var datas: ArrayList<Any>,
    private val mNativeAdsManager: NativeAdsManager? = null
) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
    /**
     * Holds every row from construction, and both filters read only from here, so rows dropped by
     * one filter return on the next. It is sized to datas but filled in init.
     */
    private val unfilteredData: ArrayList<Any> = ArrayList(datas.size)
    /**
     * Caches ads by ad slot (position / AD_DISPLAY_FREQUENCY), so a rebound ad row gets the ad it
     * had before instead of pulling a new one from the manager.
     */
    private val mAdItems: MutableList<NativeAd> = ArrayList()
    /**
     * Fired once per long press with the contact and the thumbnail's on-screen x and y.
     * onLongTouchEnd closes the gesture on finger up or cancel, and onTouchMove gets each move
     * event in between.
     */
    var onLongTouch: ((ContactEntity, Int, Int) -> Unit)? = null
    var onLongTouchEnd: ((ContactEntity) -> Unit)? = null
    var onTouchMove: ((MotionEvent, ContactEntity) -> Unit)? = null
    var onTouchProfile: ((Profile) -> Unit)? = null
    var onTouchContact: ((ContactEntity) -> Unit)? = null
    var onSMSContact: ((ContactEntity) -> Unit)? = null
    var onCallContact: ((ContactEntity) -> Unit)? = null

    /**
     * This one shared drawable is put on every contact thumbnail before the real image loads, so a
     * recycled row never keeps the previous contact's picture.
     */
    private val colorDrawable = ColorDrawable(0xFFFFFF)

    /**
     * Runs after the property initializers, so the copy holds the same rows in the same order as
     * datas.
     */
    init {
        unfilteredData.addAll(datas)
    }

    /**
     * Favorites, specials and history share one horizontal-list layout and holder. Any type not
     * listed here, TYPE_SUPER_FAVORITE included, gets the super-favorites pager layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_CONTACT -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_contact2, parent, false)
                ContactViewHolder(v)
            }
            TYPE_FAVORITES, TYPE_SPECIALS, TYPE_HISTORY -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_big_contact_list, parent, false)
                BigContactListViewHolder(v)
            }
            TYPE_FAB_SPACER -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_fab_spacer, parent, false)
                FabSpacerViewHolder(v)
            }
            TYPE_FB_FRIEND -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_friend, parent, false)
                FacebookFriendViewHolder(v)
            }
            TYPE_NATIVE_AD -> {
                // The root of the ad layout must be a NativeAdLayout, because AdHolder hands it to
                // the ad library; the cast throws for any other root.
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_native_ad, parent, false) as NativeAdLayout
                AdHolder(v)
            }
            else -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_super_favorites, parent, false)
                SuperFavoriteViewHolder(v)
            }
        }
    }

    /**
     * Counts the filtered list, so positions everywhere in this adapter index datas, not
     * unfilteredData.
     */
    override fun getItemCount(): Int {
        return datas.size
    }


    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        // Each row is cast to the class that getItemViewType matched, so the two methods must
        // agree. Types with no branch here are left as inflated.
        when (getItemViewType(position)) {
            TYPE_FAVORITES -> setupFavorites(holder as BigContactListViewHolder, datas[position] as ItemFavorites)
            TYPE_SUPER_FAVORITE -> setupSuperFavorites(holder as SuperFavoriteViewHolder, datas[position] as ItemSuperFavorite)
            TYPE_SPECIALS -> setupSpecials(holder as BigContactListViewHolder)
            TYPE_HISTORY -> setupHistory(holder as BigContactListViewHolder)
            TYPE_CONTACT -> setupContact(holder as ContactViewHolder, datas[position] as ItemContact)
            TYPE_FAB_SPACER -> setupFabSpacer(holder as FabSpacerViewHolder)
            TYPE_FB_FRIEND -> setupFbFriend(holder as FacebookFriendViewHolder, datas[position] as ItemFBFriend)
            TYPE_NATIVE_AD -> setupNativeAd(holder as AdHolder, datas[position] as ItemNativeAd, position)
        }

    }

    private fun setupNativeAd(adHolder: AdHolder, itemNativeAd: ItemNativeAd, position: Int) {
        if (mNativeAdsManager == null) return
        // Maps the row to an ad slot by integer division. For example, position 12 gives slot 2:
        // if mAdItems already holds 3 or more ads, mAdItems[2] is reused, and otherwise a new ad
        // is pulled.
        val ad: NativeAd? = if (mAdItems.size > position / AD_DISPLAY_FREQUENCY) {
            mAdItems[position / AD_DISPLAY_FREQUENCY]
        } else {
            // Reached only when the slot has no cached ad yet. A valid ad is appended to mAdItems,
            // while a null or invalidated one is logged and not cached.
            val nextNativeAd = mNativeAdsManager.nextNativeAd()
            if (nextNativeAd == null || nextNativeAd.isAdInvalidated) {
                LOG.i("Ad is invalidated!")
            } else {
                mAdItems.add(nextNativeAd)
            }
            nextNativeAd
        }
        // Cleared before the null check so a recycled holder always drops the options view added
        // at its last bind.
        adHolder.adChoicesContainer.removeAllViews()

        if (ad == null) return
        // Tints the ad card a little off the list background so it stands apart from contact rows.
        adHolder.linearLayout.setBackgroundColor(ColorTool.getSlightDeriveColor(DesignService.getContactListBackgroundColor(fragment.requireContext())))
        // Setting the Text
        adHolder.tvAdTitle.text = ad.advertiserName
        adHolder.tvAdBody.text = ad.adBodyText
        adHolder.tvAdSocialContext.text = ad.adSocialContext
        adHolder.tvAdSponsoredLabel.setText(R.string.sponsored)
        adHolder.btnAdCallToAction.text = ad.adCallToAction
        adHolder.btnAdCallToAction.visibility =
            if (ad.hasCallToAction()) View.VISIBLE else View.INVISIBLE

        // Built per bind against this ad and this layout, then put first in the cleared container.
        val adOptionsView = AdOptionsView(fragment.requireActivity(), ad, adHolder.nativeAdLayout)
        adHolder.adChoicesContainer.addView(adOptionsView, 0)

        // Register the icon, media and CTA button to listen for clicks.
        val clickableViews = mutableListOf<View>(
            adHolder.ivAdIcon,
            adHolder.mvAdMedia,
            adHolder.btnAdCallToAction
        )

        // The ad library takes over the layout from here: media and icon are filled by it, and
        // only the three listed views react to clicks.
        ad.registerViewForInteraction(adHolder.nativeAdLayout, adHolder.mvAdMedia, adHolder.ivAdIcon, clickableViews)
    }

    /**
     * Shows name and initial at once. The thumbnail stays hidden until Glide reports success or
     * failure, and either way the progress view is then hidden.
     */
    private fun setupFbFriend(vh: FacebookFriendViewHolder, friend: ItemFBFriend) {
        vh.nameEntry.text = friend.profile.name
        vh.firstLetter.text = friend.firstChar

        vh.imageViewThumb.visibility = View.INVISIBLE
        Glide.with(fragment)
            .load(friend.profile.picture)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    vh.imageViewThumb.visibility = View.VISIBLE
                    vh.progressView.visibility = View.INVISIBLE
                    // Returning true tells Glide the failure is handled, so it does not apply its
                    // own error handling to the target.
                    return true
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    vh.imageViewThumb.visibility = View.VISIBLE
                    vh.progressView.visibility = View.INVISIBLE
                    // Returning false lets Glide go on to set the loaded drawable on the
                    // thumbnail.
                    return false
                }
            })
            .into(vh.imageViewThumb.content)

        // Both the whole row and the thumbnail open the same profile.
        vh.constraintLayout.setOnClickListener { onTouchProfile?.invoke(friend.profile) }
        vh.imageViewThumb.setOnClickListener { onTouchProfile?.invoke(friend.profile) }
    }

    /**
     * A new pager adapter is built on every bind, so pages always reflect the current
     * superFavorites list.
     */
    private fun setupSuperFavorites(vh: SuperFavoriteViewHolder, itemSuperFavorite: ItemSuperFavorite) {
        val context = vh.viewPager.context
        val superFavorites = itemSuperFavorite.superFavorites
        val adapter = SuperFavoritesPagerAdapter(fragment, recyclerView, context, superFavorites)
        // Each forwarding lambda reads this adapter's callback when it fires rather than at bind
        // time, so callbacks set after binding still take effect.
        adapter.onTouchContact = { contactEntity ->
            onTouchContact?.invoke(contactEntity)
        }

        adapter.onCallContact = { contactEntity ->
            onCallContact?.invoke(contactEntity)
        }

        adapter.onSMSContact = { contactEntity ->
            onSMSContact?.invoke(contactEntity)
        }

        vh.viewPager.adapter = adapter

        // true draws pages in reverse order, which the depth transformer needs so the incoming
        // page sits underneath.
        vh.viewPager.setPageTransformer(true, DepthPageTransformer())
    }

    private fun setupContact(vh: ContactViewHolder, itemContact: ItemContact) {
        val context = vh.firstLetter.context
        val contactEntity = itemContact.contactEntity
        vh.firstLetter.text = itemContact.firstChar
        vh.nameEntry.text = contactEntity.getName(context)
        vh.constraintLayout.setOnClickListener {
            onTouchContact?.invoke(contactEntity)
        }

        // Per-bind gesture state captured by the listeners below. longClickPossible is true only
        // between ACTION_DOWN and ACTION_UP or ACTION_CANCEL, and longPress marks a long press in
        // progress so it fires once.
        var longPress = false
        var longClickPossible = false

        // A fresh token on every bind. Async work below compares it with the view's tag, so once
        // the holder is rebound for another row, the earlier bind's work stops touching the views.
        val uuid = UUID.randomUUID().toString()
        vh.firstLetter.tag = uuid

        vh.imageViewThumb.setOnClickListener {
            onTouchContact?.invoke(contactEntity)
        }

        vh.imageViewThumb.setOnLongClickListener {
            // Acts only inside a touch that began on this view and only once per press. It then
            // blocks scrolling of the outer list so drag moves go to onTouchMove instead.
            if (!longPress && longClickPossible) {
                LOG.i("onLongClickListener")
                longPress = true
                val xy = IntArray(2)
                vh.imageViewThumb.getLocationOnScreen(xy)
                onLongTouch?.invoke(contactEntity, xy[0], xy[1])
                // The outer list must use CustomLinearLayoutManager or have no layout manager; any
                // other type makes this cast throw.
                val layoutManager = recyclerView.layoutManager as CustomLinearLayoutManager?
                layoutManager?.setSetScrollEnabled(false)
            }
            true
        }

        // Runs before the view's own touch handling, so ACTION_DOWN sets longClickPossible before
        // the view starts timing the long press.
        vh.imageViewThumb.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_MOVE) {
                onTouchMove?.invoke(event, contactEntity)
            }

            if (event.action == MotionEvent.ACTION_DOWN) {
                longClickPossible = true
            }
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                // Ends the long-press gesture and gives scrolling back to the list; a plain tap
                // only resets longClickPossible.
                if (longPress) {
                    longPress = false
                    LOG.i("OnLongClick fin")
                    onLongTouchEnd?.invoke(contactEntity)
                    val layoutManager = recyclerView.layoutManager as CustomLinearLayoutManager?
                    layoutManager?.setSetScrollEnabled(true)
                }
                longClickPossible = false
            }
            // Returning false leaves the event to the view, which is what still drives the click
            // and long-click listeners above.
            false
        }

        // Resets thumbnail and every feature icon first, so nothing from the holder's last row
        // shows while the lookups run.
        vh.imageViewThumb.content.setImageDrawable(colorDrawable)
        updateFeature(vh.imageViewHD, false)
        updateFeature(vh.imageViewSlideshow, false)
        updateFeature(vh.imageViewVideo, false)
        updateFeature(vh.imageViewSync, false)
        updateFeature(vh.imageViewBlock, false)
        updateFeature(vh.imageViewTheme, false)
        updateFeature(vh.imageViewSimCard, false)
        updateFeature(vh.imageViewRingtone, false)

        // Feature flags are worked out inside the block passed to runOnThumbThread, then view
        // changes are posted to the main dispatcher. The early return skips all work once the
        // holder has been rebound.
        fragment.mainActivity.runOnThumbThread {
            if (vh.firstLetter.tag != uuid) return@runOnThumbThread
            val isHDPictureAvailable = contactEntity.isHDPictureAvailable(context)
            // A slideshow needs an HD picture and more than one slide. For example, HD with 3
            // slides shows only the slideshow icon, and HD with 1 slide shows only the HD icon.
            val isSlideshowAvailable = isHDPictureAvailable && contactEntity.slideShowCount(context) > 1
            val isVideoAvailable = contactEntity.isContactVideoAvailable(context)
            val isSynced = contactEntity.isSynced(context)
            val isBlocked = contactEntity is Contact && contactEntity.isBlocked(context)
            val hasTheme = contactEntity.hasTheme(context)
            val hasRingtone = contactEntity is Contact && contactEntity.hasRingtone(context)
            val phoneAccountId = ContactPreferenceService.getString(context, contactEntity, "pContactSimCardId", "")
            // Any stored SIM id other than the default shows the SIM icon.
            val hasSimCard = phoneAccountId != ""

            // Load thumb to screen in main thread
            GlobalScope.launch(Dispatchers.Main) {
                // Waits 0, 100, 200, 300 or 400 ms: the random value times 5 is truncated to 0–4
                // and scaled by 100. For example, 0.63 gives 3, so 300 ms.
                val rand = (Math.random() * 5).toInt() * 100L
                delay(rand)
                // The token is checked again after the delay because the holder may have been
                // rebound while waiting. The thumbnail is also skipped when the fragment is not
                // visible.
                if (vh.firstLetter.tag == uuid && fragment.isVisible) {
                    try {
                        // Source order: first the built-in GIF, then a GIF file made from the
                        // contact video if it exists on disk, and last the cached thumbnail
                        // service. Both GIF paths bypass Glide's memory and disk caches.
                        if (contactEntity.willShowBuiltIn(context)) {
                            // Built In GIF
                            if (vh.firstLetter.tag == uuid) {
                                Glide.with(context).asGif().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .load(contactEntity.getBuiltInGifRawResource(context))
                                    .transition(DrawableTransitionOptions.withCrossFade(500))
                                    .into(vh.imageViewThumb.content)
                            }
                        } else {
                            val mpeg4Path = contactEntity.getContactVideoGifPath(context)
                            val file = File(mpeg4Path)
                            if (file.exists()) {
                                if (vh.firstLetter.tag == uuid) {
                                    // GIF made from the contact video
                                    Glide.with(context).asGif().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .load(file)
                                        .transition(DrawableTransitionOptions.withCrossFade(500))
                                        .into(vh.imageViewThumb.content)
                                }
                            } else {
                                // Loading is passed to the cache service with the target view.
                                // This branch has no token check of its own beyond the one above.
                                ContactCacheService.getThumbnailFileFromContactEntityInThread(context, contactEntity, vh.imageViewThumb.content)
                            }
                        }
                    } catch (ignored: Exception) {

                    }
                }

                // A second random delay of 0–400 ms staggers the icon updates. These run even when
                // the thumbnail step was skipped or threw, because the catch is inside the first
                // block.
                delay((Math.random() * 5).toInt() * 100L)
                if (vh.firstLetter.tag != uuid) return@launch
                updateFeature(vh.imageViewHD, isHDPictureAvailable && !isSlideshowAvailable)
                updateFeature(vh.imageViewSlideshow, isSlideshowAvailable)
                updateFeature(vh.imageViewVideo, isVideoAvailable)
                updateFeature(vh.imageViewSync, isSynced)
                updateFeature(vh.imageViewBlock, isBlocked)
                updateFeature(vh.imageViewTheme, hasTheme)
                updateFeature(vh.imageViewSimCard, hasSimCard)
                updateFeature(vh.imageViewRingtone, hasRingtone)
            }
        }
    }

    /**
     * VISIBLE when true, otherwise GONE, so hidden icons take no space in the row.
     */
    fun updateFeature(hd: ImageView, condition: Boolean) {
        if (condition) {
            hd.visibility = View.VISIBLE
        } else {
            hd.visibility = View.GONE
        }
    }

    /**
     * Rebuilds the horizontal list and its adapter on every bind. The adapter receives this outer
     * adapter as well as the list.
     */
    private fun setupFavorites(bigContactListViewHolder: BigContactListViewHolder, itemFavorites: ItemFavorites) {
        val context = bigContactListViewHolder.recyclerView.context
        bigContactListViewHolder.title.text = context.getString(R.string.main_favorites)
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        bigContactListViewHolder.recyclerView.layoutManager = layoutManager
        val list = mutableListOf<ContactEntity>()
        // Each favorites value must be a MiniContact, since the cast throws otherwise. It is
        // wrapped as a Contact, keeping iteration order.
        itemFavorites.favorites.forEach {
            val miniContact = it.value as MiniContact
            list.add(Contact(miniContact))
        }
        val adapter = BigContactListAdapter(context, list, this)
        // Taps in the favorites strip reach the same onTouchContact as main-list rows.
        adapter.onTouchContact = { contactEntity ->
            onTouchContact?.invoke(contactEntity)
        }
        bigContactListViewHolder.recyclerView.adapter = adapter
    }

    private fun setupSpecials(favoritesViewHolder: BigContactListViewHolder) {
        val context = favoritesViewHolder.recyclerView.context
        favoritesViewHolder.title.text = context.getString(R.string.special_contacts)
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        favoritesViewHolder.recyclerView.layoutManager = layoutManager
        // Four fixed pseudo-contacts, built fresh per bind from the view's context, in this order:
        // unknown, pictureless, hidden number, voicemail.
        val list = mutableListOf<ContactEntity>()
        list.add(UnknownContact(context))
        list.add(PicturelessContact(context))
        list.add(HiddenNumberContact(context))
        list.add(VoicemailContact(context))
        val adapter = BigContactListAdapter(context, list, this)
        favoritesViewHolder.recyclerView.adapter = adapter
    }

    private fun setupHistory(favoritesViewHolder: BigContactListViewHolder) {
        val context = favoritesViewHolder.recyclerView.context
        favoritesViewHolder.title.text = context.getString(R.string.main_recents)
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        favoritesViewHolder.recyclerView.layoutManager = layoutManager
        val list = mutableListOf<ContactEntity>()
        val adapter = BigContactListAdapter(context, list, this)
        favoritesViewHolder.recyclerView.adapter = adapter
    }

    /**
     * The first matching class wins. A String row maps to TYPE_SECTION, and any unrecognised row
     * maps to TYPE_SUPER_FAVORITE.
     */
    override fun getItemViewType(position: Int): Int {
        val item = datas[position]
        return when (item) {
            is ItemSuperFavorite -> TYPE_SUPER_FAVORITE
            is ItemFavorites -> TYPE_FAVORITES
            is ItemSpecialContacts -> TYPE_SPECIALS
            is ItemHistory -> TYPE_HISTORY
            is ItemFBFriend -> TYPE_FB_FRIEND
            is ItemContact -> TYPE_CONTACT
            is String -> TYPE_SECTION
            is ItemFabSpacer -> TYPE_FAB_SPACER
            is ItemNativeAd -> TYPE_NATIVE_AD
            else -> TYPE_SUPER_FAVORITE
        }
    }

    /**
     * Filter used by the dialer: matches the typed text and its E.164 and national forms
     * against each contact's dialer lookup
     */
    fun filterDialer(text: String) {
        // Works out both number forms up front so each contact's dialerLookup is tested against
        // the raw text, the E.164 form and the national form, all ignoring case. A match on any
        // one keeps the row.
        val e164Number = CommonTool.getE164NumberFromString(text)
        LOG.i("cherche lookup $e164Number")
        val nationalNumber = TelephonyTool.getNationalNumberFromString(text)
        LOG.i("cherche lookup nat $nationalNumber")

        datas.clear()
        // Empty text restores every row, headers and ads included. Otherwise only ItemContact rows
        // can survive.
        if (text.isEmpty()) {
            datas.addAll(unfilteredData)
        } else {
            for (item in unfilteredData) {
                if (item is ItemContact) {
                    if (item.contactEntity.dialerLookup.contains(text, true) ||
                        item.contactEntity.dialerLookup.contains(e164Number, true) ||
                        item.contactEntity.dialerLookup.contains(nationalNumber, true)
                    ) {
                        datas.add(item)
                    }
                }
            }
        }
        // Both branches changed datas, so the list is told either way.
        notifyDataSetChanged()
    }

    /**
     * Matches names by lowercase substring in the default locale. With empty text and
     * keepOnlyContacts true, the empty pattern matches every name, so the result is all contact
     * rows with headers, ads and spacers removed.
     */
    fun filter(text: String, keepOnlyContacts: Boolean = false) {
        datas.clear()
        if (text.isEmpty() && !keepOnlyContacts) {
            // Only the full restore runs inside the try; the matching branch has no such guard.
            try {
                datas.addAll(unfilteredData)
            } catch (er: Exception) {
            }
        } else {
            val filterPattern = text.lowercase(Locale.getDefault())
            for (item in unfilteredData) {
                if (item is ItemContact) {
                    val name = item.contactEntity.getName(fragment.requireContext())
                        .lowercase(Locale.getDefault())
                    if (name.contains(filterPattern)) {
                        datas.add(item)
                    }
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Walks backward from position to index 1 and returns the first non-null firstChar of a
     * contact row. Index 0 is never examined, and "#" comes back when nothing matches. For
     * example, rows [header, contact 'A', spacer, ad] with position 3 check the ad, then the
     * spacer, then return "A".
     */
    fun getSectionTitle(position: Int): String? {
        var viewHolderPosition = position
        while (viewHolderPosition > 0) {
            val d = datas[viewHolderPosition]
            when (d) {
                is ItemContact -> {
                    if (d.firstChar != null) {
                        return d.firstChar
                    }
                }
            }
            viewHolderPosition--
        }
        return "#"
    }

    /**
     * Only swaps the backing list. unfilteredData keeps the constructor's copy, so a later filter
     * clears the new list and refills it from that copy. Nothing is notified here, so the caller
     * must refresh the view.
     */
    fun updateData(datas: ArrayList<Any>) {
        this.datas = datas
    }

    /**
     * The page indicator is looked up here but not wired in setupSuperFavorites.
     */
    class SuperFavoriteViewHolder(v: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(v) {
        var viewPager: ViewPager = v.findViewById(R.id.viewPager)
        var pageIndicatorView: ThemePageIndicatorView = v.findViewById(R.id.pageIndicatorView)
    }

    class BigContactListViewHolder(v: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(v) {
        var title: AppCompatTextView = v.findViewById(R.id.title)
        var recyclerView: RecyclerView = v.findViewById(R.id.recyclerView)
    }

    class FabSpacerViewHolder(v: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(v) {
        var linearLayout: LinearLayout = v.findViewById(R.id.linearLayout)
    }

    /**
     * Feature icon views are shown or hidden by updateFeature. firstLetter also carries the bind
     * token in its tag.
     */
    class ContactViewHolder(v: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(v) {
        var nameEntry: TextView = v.findViewById(R.id.name_entry)
        var firstLetter: TextView = v.findViewById(R.id.first_letter)
        var imageViewThumb: ShapeImageView = v.findViewById(R.id.imageViewThumb)
        var constraintLayout: ConstraintLayout = v.findViewById(R.id.constraintLayout)
        internal var imageViewHD: ImageView = v.findViewById(R.id.feature_hd)
        internal var imageViewSlideshow: ImageView = v.findViewById(R.id.feature_slideshow)
        internal var imageViewVideo: ImageView = v.findViewById(R.id.feature_video)
        internal var imageViewSync: ImageView = v.findViewById(R.id.feature_sync)
        internal var imageViewBlock: ImageView = v.findViewById(R.id.feature_block)
        internal var imageViewTheme: ImageView = v.findViewById(R.id.feature_theme)
        internal var imageViewSimCard: ImageView = v.findViewById(R.id.feature_simcard)
        internal var imageViewRingtone: ImageView = v.findViewById(R.id.feature_ringtone)
    }

    class FacebookFriendViewHolder(v: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(v) {
        var nameEntry: TextView = v.findViewById(R.id.name_entry)
        var firstLetter: TextView = v.findViewById(R.id.first_letter)
        var imageViewThumb: ShapeImageView = v.findViewById(R.id.imageViewThumb)
        var progressView: ProgressBar = v.findViewById(R.id.progressView)
        var constraintLayout: ConstraintLayout = v.findViewById(R.id.constraintLayout)
    }

    /**
     * Holds the ad layout itself, because the ad library needs it both for the options view and
     * for registering interaction.
     */
    private class AdHolder(internal var nativeAdLayout: NativeAdLayout) : androidx.recyclerview.widget.RecyclerView.ViewHolder(nativeAdLayout) {
        internal var linearLayout: LinearLayout = nativeAdLayout.findViewById(R.id.linearLayout)
        internal var mvAdMedia: MediaView
        internal var ivAdIcon: MediaView
        internal var tvAdTitle: TextView
        internal var tvAdBody: TextView
        internal var tvAdSocialContext: TextView
        internal var tvAdSponsoredLabel: TextView
        internal var btnAdCallToAction: Button
        internal var adChoicesContainer: LinearLayout

        init {
            mvAdMedia = nativeAdLayout.findViewById(R.id.native_ad_media)
            ivAdIcon = nativeAdLayout.findViewById(R.id.native_ad_icon)
            tvAdTitle = nativeAdLayout.findViewById(R.id.native_ad_title)
            tvAdBody = nativeAdLayout.findViewById(R.id.native_ad_body)
            tvAdSocialContext = nativeAdLayout.findViewById(R.id.native_ad_social_context)
            tvAdSponsoredLabel = nativeAdLayout.findViewById(R.id.native_ad_sponsored_label)
            btnAdCallToAction = nativeAdLayout.findViewById(R.id.native_ad_call_to_action)
            adChoicesContainer = nativeAdLayout.findViewById(R.id.ad_choices_container)
        }
    }

    /**
     * Type ids must stay distinct, since RecyclerView pools holders by them. Only the ids that
     * getItemViewType returns are ever produced by this adapter.
     */
    companion object {
        const val TYPE_SUPER_FAVORITE = 6
        const val TYPE_FAVORITES = 7
        const val TYPE_SPECIALS = 8
        const val TYPE_HISTORY = 9
        const val TYPE_CONTACT = 10
        const val TYPE_FAB_SPACER = 11
        const val TYPE_FB_FRIEND = 12
        const val TYPE_NATIVE_AD = 13
        const val TYPE_SECTION = 0
        const val TYPE_ITEM = 1
        /**
         * Positions are divided by this to find an ad's cache slot in mAdItems, so any 5
         * consecutive positions share one slot.
         */
        private const val AD_DISPLAY_FREQUENCY = 5
        const val TYPE_AD = 2 //Ads
        const val TYPE_RATING = 3 //Rating
        const val TYPE_SUGGEST_LAUNCHER = 4
        const val TYPE_PREMIUM = 5

        // Sizes the spacer to the soft and bottom bar height
        fun setupFabSpacer(fabSpacerViewHolder: FabSpacerViewHolder) {
            val context = fabSpacerViewHolder.linearLayout.context
            val layoutParams = fabSpacerViewHolder.linearLayout.layoutParams
            // Changes the existing params object in place. The params exist because the spacer
            // layout is inflated against its parent.
            layoutParams.height = CommonTool.getSoftAndBottomBarHeight(context)
        }
    }
}
