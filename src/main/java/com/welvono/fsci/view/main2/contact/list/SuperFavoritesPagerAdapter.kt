/*
 * Builds one ViewPager page per super-favorite contact, where a page shows the contact's name and
 * edit, call and SMS buttons that hand the contact to callbacks set from outside. About 250 ms
 * after a page is built, its frame gets either a single picture or a rotating slideshow, plus a
 * parallax scroll listener on the shared RecyclerView. Each live page has an Item entry in `items`
 * that holds its slideshow job and scroll listener. destroyItem uses that entry to cancel the job
 * and remove the listener, then clears it so that a delayed setup which has not run yet does
 * nothing.
 */
package com.welvono.fsci.view.main2.contact.list

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.ImageViewTargetFactory
import com.bumptech.glide.request.transition.Transition
import com.flaviofaria.kenburnsview.KenBurnsView
import com.google.android.material.button.MaterialButton
import com.welvono.fsci.R
import com.welvono.fsci.controller.service.preference.FSCIPreferenceService
import com.welvono.fsci.model.contact.Contact
import com.welvono.fsci.model.contact.ContactEntity
import com.welvono.fsci.model.contact.getName
import com.welvono.fsci.view.Crossfader
import com.welvono.fsci.view.MyRandomTransitionGenerator
import com.welvono.fsci.view.theming.ThemeAppCompatTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SuperFavoritesPagerAdapter(
    val fragment: Fragment,
    val recyclerView: RecyclerView,
    val context: Context,
    private val superFavorites: ArrayList<Contact>
) : PagerAdapter() {
    // Variables ////
    private var onTouchContact: ((contact: Contact) -> Unit)? = null
    private var onCallContact: ((contact: Contact) -> Unit)? = null
    private var onSMSContact: ((contact: Contact) -> Unit)? = null
    /**
     * Keyed by page position: instantiateItem puts a fresh Item here and destroyItem sets it to
     * null, so a null or missing entry means the page is not live.
     */
    private var items: HashMap<Int, Item?> = HashMap()
    override fun getCount(): Int {
        return superFavorites.size
    }

    // ================
    // == Controller ==
    // ================
    fun setOnTouchContact(function: (contact: Contact) -> Unit) {
        this.onTouchContact = function
    }

    fun setOnCallContact(function: (contact: Contact) -> Unit) {
        this.onCallContact = function
    }

    fun setOnSMSContact(function: (contact: Contact) -> Unit) {
        this.onSMSContact = function
    }

    // ================
    // == Actions ==
    // ================
    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.item_super_favorite, collection, false) as ViewGroup
        collection.addView(view)

        val contact = superFavorites[position]
        val title = view.findViewById<ThemeAppCompatTextView>(R.id.title)
        title.text = contact.getName(context)
        items[position] = Item()

        // If the fragment is not visible when the 250 ms delay ends, this page instance never gets
        // a picture or scroll listener.
        GlobalScope.launch(Dispatchers.Main) {
            delay(250L)
            if (fragment.isVisible) {
                val frameLayout = view.findViewById<FrameLayout>(R.id.frameLayout)
                setupForSoloCall(position, contact, frameLayout, true)
            }
        }
        val frameLayout = view.findViewById<FrameLayout>(R.id.frameLayout)
        frameLayout.setOnClickListener {
            onTouchContact?.let { it(contact) }
        }

        view.findViewById<MaterialButton>(R.id.buttonEdit).setOnClickListener {
            onTouchContact?.invoke(contact)
        }
        view.findViewById<MaterialButton>(R.id.buttonCall).setOnClickListener {
            onCallContact?.invoke(contact)
        }
        view.findViewById<MaterialButton>(R.id.buttonSMS).setOnClickListener {
            onSMSContact?.invoke(contact)
        }

        return view
    }

    private fun setupForSoloCall(position: Int, contact: Contact, frameLayout: FrameLayout, videoAllowed: Boolean = true) {
        // If destroyItem ran during the delay, the entry is null and nothing is added or
        // registered for a page that is already gone.
        items[position] ?: return
        var image: View? = null

        // More than one slideshow image leads to the crossfading slideshow, otherwise a single
        // picture; both paths require the contact to be a ContactEntity, since the cast fails for
        // any other Contact.
        val count = contact.slideShowCount(context)
        if (count > 1) {
            image = startSlideshow(position, contact, frameLayout)
        } else {
            val contactEntity = contact as ContactEntity
            // A KenBurnsView is used only when an HD picture exists and the preference is enabled;
            // otherwise a plain center-cropped ImageView is used.
            val imageView = if (contactEntity.isHDPictureAvailable(context) && FSCIPreferenceService.isKenBurn(context)) {
                KenBurnsView(context).apply {
                    setTransitionGenerator(MyRandomTransitionGenerator())
                }
            } else {
                ImageView(context).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }
            }
            val target = ImageViewTargetFactory().buildTarget(imageView, Bitmap::class.java)
            contactEntity.glideBitmap(context, target, 800)


            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            frameLayout.addView(imageView, params)

            image = imageView
        }

        // Parallax: shift the picture upward as the list scrolls
        val listener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The offset is divided by the list height and capped at 1, e.g. offset 300 and
                // height 1200 give 0.25, so a 400 px frame sets scrollY to -100; past one list
                // height the shift stays at the full frame height.
                val progress = (recyclerView.computeVerticalScrollOffset().toFloat() / recyclerView.height).coerceAtMost(1f)
                image?.scrollY = -(frameLayout.height * progress).toInt()
            }
        }
        // The listener is kept so destroyItem can unregister it, because the RecyclerView outlives
        // the page.
        items[position]?.scrollListener = listener
        recyclerView.addOnScrollListener(listener)
    }

    private fun startSlideshow(position: Int, contact: Contact, frameLayout: FrameLayout): Crossfader {
        val count = contact.slideShowCount(context)
        var index = 0
        val contactEntity = contact as ContactEntity
        // The flag passed to Crossfader uses the same HD-and-preference condition as the
        // single-picture path.
        val crossfader = Crossfader(context, contactEntity.isHDPictureAvailable(context) && FSCIPreferenceService.isKenBurn(context))

        // The job is stored so destroyItem can cancel it; the loop also ends on its own once the
        // fragment stops being visible.
        items[position]?.job = GlobalScope.launch(Dispatchers.Main) {
            while (fragment.isVisible) {
                // Loading finishes asynchronously: the bitmap goes into the crossfader's next
                // view, and showNext then fades to it.
                val target = object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        val image = crossfader.nextView as ImageView
                        image.setImageBitmap(resource)
                        crossfader.showNext()
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                }

                contact.glideBitmap(context, target, 0, true, index)

                // The index wraps around, so with a count of 3 the requests go 0, 1, 2, 0 and so
                // on, one every 4 seconds.
                index += 1
                if (index >= count) index = 0
                kotlinx.coroutines.delay(4000L)
            }
        }

        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        frameLayout.addView(crossfader, params)
        return crossfader
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        // Cancelling the job and removing the listener must use the entry before it is nulled; the
        // null then stops any pending setupForSoloCall for this position.
        items[position]?.job?.cancel()
        items[position]?.scrollListener?.let { recyclerView.removeOnScrollListener(it) }
        items[position] = null
        collection.removeView(view as View)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the inflated view itself as the page key, so identity comparison
        // is enough.
        return view === `object`
    }


    // ================
    // == States ==
    // ================

    data class Item(var job: Job? = null, var scrollListener: RecyclerView.OnScrollListener? = null)
}
