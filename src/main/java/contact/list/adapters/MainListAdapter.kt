/*
 * Renders the main contact list in a RecyclerView, where each entry of the item list picks a row
 * type by its class: contact rows, a favorites pager, horizontal favorites or placeholder strips,
 * and an empty row. Items drive getItemViewType, onCreateViewHolder builds the matching holder,
 * and onBindViewHolder fills it. Contact rows are bound in two stages: a synchronous reset
 * (placeholder image, every badge hidden, a fresh tag) and then a task posted to the activity
 * handler or a worker thread. That task is checked against the tag so a recycled row ignores late
 * results. filter() rebuilds the shown list from the allItems snapshot.
 */
package contact.list.adapters

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.viewpager.widget.ViewPager
import com.google.android.material.imageview.ShapeableImageView
import com.welvono.fsci.view.theming.ThemeAppCompatTextView
import com.welvono.fsci.view.theming.ThemeSettingsImageView
import base.BaseFragment
import de.hdodenhof.circleimageview.CircleImageView
import app.avatar.AvatarSource
import app.avatar.BlankPhotoSource
import app.avatar.ContactAvatar
import app.avatar.DefaultPhotoSource
import app.avatar.UnknownPhotoSource
import app.avatar.VoicemailPhotoSource
import app.bottombar.MainThreadRunner
import G7.CircleAvatarBinding
import G7.ContactItemBinding
import G7.FavoritesBinding
import G7.PagerBinding
import app.contacts.ContactCapabilities
import tasks.HandlerRunnable as TagRunnable
import com.welvono.fsci.view.main2.contact.list.ZoomOutPageTransformer
import kotlin.jvm.internal.Ref
import java.util.Locale
import java.util.UUID

/**
 * The constructor's list becomes items itself, not a copy, while allItems gets its own copy of the
 * same entries.
 */
class MainListAdapter(
    val fragment: BaseFragment,
    val recyclerView: RecyclerView,
    realList: ArrayList<Any>
) : RecyclerView.Adapter<ViewHolder>() {
    
    /**
     * Caches every view reference once per holder; the eight badge icons are hidden on each bind
     * and shown again by setupContact.
     */
    class ContactHolder(binding: ContactItemBinding) : ViewHolder(binding.root) {
        val nameView: ThemeAppCompatTextView = binding.nameEntry
        val initialView: ThemeAppCompatTextView = binding.firstLetter
        val thumbView: ShapeableImageView = binding.imageViewThumb
        val rootLayout: ConstraintLayout = binding.constraintLayout
        val hdIcon: ThemeSettingsImageView = binding.icons.first
        val slideshowIcon: ThemeSettingsImageView = binding.icons.second
        val videoIcon: ThemeSettingsImageView = binding.icons.third
        val syncIcon: ThemeSettingsImageView = binding.icons.fourth
        val blockIcon: ThemeSettingsImageView = binding.icons.fifth
        val themeIcon: ThemeSettingsImageView = binding.icons.sixth
        val simIcon: ThemeSettingsImageView = binding.icons.seventh
        val ringtoneIcon: ThemeSettingsImageView = binding.icons.eight
    }
    
    class SuperFavoritesHolder(binding: PagerBinding) : ViewHolder(binding.root) {
        val pager: ViewPager = binding.pager
    }
    
    /**
     * Shared by the favorites, unknown and search view types, which differ only in title and inner
     * list content.
     */
    class FavoritesHeaderHolder(binding: FavoritesBinding) : ViewHolder(binding.root) {
        val title: ThemeAppCompatTextView = binding.title
        val recyclerView: RecyclerView = binding.recyclerView
    }

    /**
     * Built only for LOADING_ITEM_ID and never bound in onBindViewHolder.
     */
    class LoadingHolder(binding: CircleAvatarBinding) : ViewHolder(binding.root) {
        val thumbView: CircleImageView = binding.avatar
        val rootLayout: ConstraintLayout = binding.content
    }

    class EmptyHolder(view : View) : ViewHolder(view)
    
    /**
     * Must stay a separate list from items, because filter() clears items first and then refills
     * it from this snapshot.
     */
    val allItems: ArrayList<Any> = ArrayList<Any>(realList.size).apply { addAll(realList) }
    /**
     * One drawable shared by every contact row, set before the async load so a recycled row does
     * not keep the previous contact's picture.
     */
    private val placeholderDrawable = ColorDrawable(0xFFFFFF)
    
    /**
     * Callbacks default to null; the listener objects built in onBindViewHolder receive this
     * adapter along with the row's contact.
     */
    @JvmField var onItemSecondaryAction: ((AvatarSource) -> Any?)? = null
    @JvmField var onItemClick: ((AvatarSource) -> Any?)? = null
    @JvmField var onItemLongClick: ((AvatarSource) -> Any?)? = null
    
    /**
     * Until the setter runs, this is the caller's own list, so filter() empties and refills that
     * list in place.
     */
    var items: ArrayList<Any> = realList
        // A reloaded list replaces the full set that filter() rebuilds from, too.
        set(value) {
            field = value
            allItems.clear()
            allItems.addAll(value)
        }
    
    /**
     * Example: allItems ["A", Anna, Bob] with text "an" leaves items [Anna], because only
     * ContactIndexItem entries whose display name contains the text are kept. Headers and
     * favorites rows are dropped on every filtered pass.
     */
    fun filter(text: String, debounce: Boolean) {
        items.clear()
        
        // Only empty text without debounce restores every row. Empty text with debounce takes the
        // else branch, where every name contains "", so all contacts stay but no other rows do.
        if (text.isEmpty() && !debounce) {
            try {
                // An exception here is swallowed, leaving items empty after the clear above.
                items.addAll(allItems)
            } catch (e: Exception) {
            }
        } else {
            val locale = Locale.getDefault()
            // Both sides are lowercased with the default locale, so matching ignores case.
            val lowercaseFilter = text.lowercase(locale)
            
            for (item in allItems) {
                if (item is ContactIndexItem) {
                    val contact = item.avatar
                    // The name is looked up again for each contact on every call, and
                    // requireContext() throws if the fragment is not attached.
                    val displayName = ContactCapabilities.getDisplayName(fragment.requireContext(), contact)
                        .lowercase(Locale.getDefault())

                    if (displayName.contains(lowercaseFilter)) {
                        items.add(item)
                    }
                }
            }
        }
        
        // A full refresh is used because the list is rebuilt wholesale, with no per-item change
        // tracking.
        notifyDataSetChanged()
    }
    
    override fun getItemCount() = items.size
    
    /**
     * Any class not listed falls back to the pager type, which onCreateViewHolder's else branch
     * also builds.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item) {
            is SuperFavoritesItem -> FAVORITES_ITEM_ID
            is FavoritesItem -> FAVORITES_CL_ITEM_ID
            is UnknownItem -> FAVORITES_UNKNOWN_ITEM_ID
            is ContactIndexItem -> CONTACT_ITEM_ID
            is String -> LETTER_ITEM_ID
            is ContactFieldsItem -> EMPTY_ITEM_ID
            else -> FAVORITES_ITEM_ID
        }
    }
    
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            CONTACT_ITEM_ID -> {
                val contactHolder = holder as ContactHolder
                val item = items[position] as ContactIndexItem
                val context = contactHolder.initialView.context
                
                // initialView shows the label and also carries the bind tag that the async task
                // checks.
                contactHolder.initialView.text = item.label
                val contact = item.avatar
                contactHolder.nameView.text = ContactCapabilities.getDisplayName(context, contact)

                val clickListener = ContactActionClickListener(this, contact)
                contactHolder.rootLayout.setOnClickListener(clickListener)
                
                // A new random tag on every bind lets work started for an earlier bind of this
                // holder see that the row now shows another contact and stop.
                val viewTag = UUID.randomUUID().toString()
                contactHolder.initialView.tag = viewTag
                
                // The same two flag objects go to both the long-click and the touch listener, so
                // each sees the other's updates.
                val isLongClick = Ref.BooleanRef()
                val longClickReady = Ref.BooleanRef()
                
                val secondaryClickListener = ContactSecondaryClickListener(this, contact)

                val thumbView = contactHolder.thumbView
                thumbView.setOnClickListener(secondaryClickListener)
                thumbView.setOnLongClickListener(
                    ContactLongClickListener(isLongClick, longClickReady, contactHolder, this, contact)
                )
                thumbView.setOnTouchListener(
                    LongPressTouchListener(this, contact, longClickReady, isLongClick)
                )
                
                thumbView.setImageDrawable(placeholderDrawable)

                // All badges start hidden; setupContact reveals them once its checks pass and the
                // tag still matches.
                setFeatureVisible(contactHolder.hdIcon, false)
                setFeatureVisible(contactHolder.slideshowIcon, false)
                setFeatureVisible(contactHolder.videoIcon, false)
                setFeatureVisible(contactHolder.syncIcon, false)
                setFeatureVisible(contactHolder.blockIcon, false)
                setFeatureVisible(contactHolder.themeIcon, false)
                setFeatureVisible(contactHolder.simIcon, false)
                setFeatureVisible(contactHolder.ringtoneIcon, false)

                val mainActivity = fragment.requireMainActivity()

                // The task gets the tag value from this bind, not the view, so a later rebind
                // makes it stale.
                val runnable = ContactTagBindTask(contactHolder, viewTag, contact, context, this)

                // Post to the activity's handler when available, otherwise start a worker thread
                val uiHandler = mainActivity.mainHandler
                if (uiHandler != null) {
                    val tagRun = TagRunnable(1, runnable)

                    uiHandler.post(tagRun)
                } else {
                    val mainThreadRunner = MainThreadRunner(mainActivity, runnable)
                    Thread(mainThreadRunner).start()
                }
            }

            FAVORITES_ITEM_ID -> {
                val superHolder = holder as SuperFavoritesHolder
                val superItem = items[position] as SuperFavoritesItem
                val pager = superHolder.pager
                val context = pager.context

                // A new pager adapter is built on every bind, and the three forwarders send its
                // actions back through this adapter.
                val adapter = SuperFavoritesPagerAdapter(fragment, recyclerView, context, superItem.items)
                adapter.onPrimaryAction = ForwardToPrimaryHandler(this)
                adapter.onSecondaryAction = ForwardToSecondaryHandler(this)
                adapter.onTertiaryAction = ForwardToTertiaryHandler(this)

                pager.adapter = adapter
                // The first argument of setPageTransformer asks the pager to draw pages in reverse
                // order.
                pager.setPageTransformer(true, ZoomOutPageTransformer())
            }

            FAVORITES_CL_ITEM_ID -> {
                val favoritesHolder = holder as FavoritesHeaderHolder
                val favItem = items[position] as FavoritesItem
                
                val list = favoritesHolder.recyclerView
                val context = list.context
                
                favoritesHolder.title.text = context.getString(2132017516)
                
                // The layout manager and adapter are replaced on every bind, so the inner list
                // starts fresh each time.
                list.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

                // Each favorite's value is wrapped in a ContactAvatar in iteration order.
                val contactList = ArrayList<AvatarSource>()
                favItem.favorites.forEach { fav ->
                    contactList.add(ContactAvatar(fav.value))
                }
                list.adapter = BigContactListAdapter(context, contactList, this)
            }

            FAVORITES_UNKNOWN_ITEM_ID -> {
                val unknownHolder = holder as FavoritesHeaderHolder
                
                val recyclerView = unknownHolder.recyclerView
                val context = recyclerView.context
                
                unknownHolder.title.text = context.getString(2132017738)
                
                recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                // Always the same four sources in this order, matching the initial capacity.
                val unknownContacts = ArrayList<AvatarSource>(4)
                unknownContacts.add(BlankPhotoSource(context))
                unknownContacts.add(UnknownPhotoSource(context))
                unknownContacts.add(DefaultPhotoSource(context))
                unknownContacts.add(VoicemailPhotoSource(context))
                recyclerView.adapter = BigContactListAdapter(context, unknownContacts, this)
            }

            FAVORITES_SEARCH_ITEM_ID -> {
                val searchHolder = holder as FavoritesHeaderHolder

                val list = searchHolder.recyclerView
                val context = list.context

                searchHolder.title.text = context.getString(2132017518)

                list.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                // The search strip is bound with an empty list, so it shows only its title.
                val searchResults = ArrayList<AvatarSource>()
                list.adapter = BigContactListAdapter(context, searchResults, this)
            }
        }
    }
    
    /**
     * The favorites, unknown and search types share one layout; every other unlisted type,
     * including LETTER_ITEM_ID, gets the pager layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            CONTACT_ITEM_ID -> ContactItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                .let { ContactHolder(it) }
            
            FAVORITES_CL_ITEM_ID, FAVORITES_UNKNOWN_ITEM_ID, FAVORITES_SEARCH_ITEM_ID -> 
                FavoritesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    .let { FavoritesHeaderHolder(it) }
            
            LOADING_ITEM_ID -> CircleAvatarBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                .let { LoadingHolder(it) }

            EMPTY_ITEM_ID -> LayoutInflater.from(parent.context).inflate(2131558522, parent, false)
                .let { EmptyHolder(it) }

            else -> PagerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                .let { SuperFavoritesHolder(it) }
        }
    }

    /**
     * GONE instead of INVISIBLE lets hidden badges take no space, so the visible ones close up.
     */
    fun setFeatureVisible(hd: ThemeSettingsImageView, show: Boolean) {
        if (show) {
            hd.visibility = View.VISIBLE
        } else {
            hd.visibility = View.GONE
        }
    }

    /**
     * View type ids returned by getItemViewType and matched in both create and bind; each value
     * must stay distinct.
     */
    companion object {
        const val LETTER_ITEM_ID = 0
        const val FAVORITES_ITEM_ID = 6
        const val FAVORITES_CL_ITEM_ID = 7
        const val FAVORITES_UNKNOWN_ITEM_ID = 8
        const val FAVORITES_SEARCH_ITEM_ID = 9
        const val CONTACT_ITEM_ID = 10
        const val EMPTY_ITEM_ID = 11
        const val LOADING_ITEM_ID = 12
    }
}
