/*
 * A ViewPager adapter that shows one page per super-favorite contact, with the contact's name,
 * four click targets and a photo area filled in after a 250 ms delay. Contacts with more than one
 * picture get a ContactPhotoView slideshow that loads the next picture every four seconds; the
 * rest get a single image, which is a Ken Burns view when that is allowed. The per-position maps
 * tie instantiateItem to destroyItem. destroyItem cancels the slideshow job, removes the page's
 * parallax listener from the shared RecyclerView and nulls the holder, so a delayed setup that is
 * still pending skips that page.
 */
package contact.list.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.welvono.fsci.R
import app.avatar.ContactAvatar
import app.contacts.ui.AltMultiModeContactClickListener
import app.contacts.ui.MultiModeClickListener
import app.contacts.ui.MultiModeContactClickListener
import app.contacts.ContactCapabilities
import app.incall2.ContactPhotoView
import app.incall2.RandomCropStrategy
import com.flaviofaria.kenburnsview.KenBurnsView
import base.BaseFragment
import G7.FrameOnlyBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SuperFavoritesPagerAdapter(
    private val fragment: BaseFragment,
    private val recyclerView: RecyclerView,
    private val context: Context,
    private val superFavorites: ArrayList<ContactAvatar>,
) : PagerAdapter() {

    data class Item(var job: Job? = null)
    /**
     * Keyed by page position. A null value marks a destroyed page, and a new Item replaces it when
     * the position is instantiated again.
     */
    private val holders = HashMap<Int, Item?>()
    /**
     * Keeps each page's parallax listener so destroyItem can detach exactly that listener from the
     * RecyclerView.
     */
    private val scrollListeners = HashMap<Int, RecyclerView.OnScrollListener>()

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.frame_only, collection, false)
        val b = FrameOnlyBinding.bind(view as ConstraintLayout)
        collection.addView(view)
        val contact = superFavorites[position]
        b.txt.text = ContactCapabilities.getDisplayName(context, contact)
        holders[position] = Item()
        GlobalScope.launch(Dispatchers.Main) {
            delay(250)
            // The null check covers a page destroyed during the delay; the isAdded check covers a
            // fragment that has gone away.
            if (fragment.isAdded && holders[position] != null) {
                val layout = b.frame
                val content: View
                val numPictures = contact.countPictures(context)
                // Ken Burns animation only for cached pictures and when enabled in the settings
                var kenBurns = false
                // Both a cached image and the "pKenBurn" preference are needed; the preference
                // defaults to off.
                if (contact.hasCachedImage(context) &&
                    PreferenceManager.getDefaultSharedPreferences(context)
                        .getBoolean("pKenBurn", false)
                ) {
                    kenBurns = true
                }

                if (numPictures > 1) {
                    val panel = ContactPhotoView(context, kenBurns)
                    val max = numPictures
                    content = panel
                    val view2 = holders[position]
                    if (view2 != null) {
                        var i = 0
                        // The job is stored in the page's Item so destroyItem can cancel it. The
                        // loop also ends on its own once the fragment is no longer added.
                        view2.job = GlobalScope.launch(Dispatchers.Main) {
                            while (fragment.isAdded) {
                                // Each pass requests the picture at index i, and SlideshowTarget
                                // shows the result when it arrives.
                                contact.loadPhoto(
                                    context,
                                    SlideshowTarget(panel),
                                    0,
                                    true,
                                    i
                                )
                                // Example: with 3 pictures the index goes 0, 1, 2, 0, and so on,
                                // one step every 4000 ms.
                                if (++i >= max) {
                                    i = 0
                                }
                                delay(4000)
                            }
                        }
                    }
                } else {
                    // A single picture is shown in a KenBurnsView driven by RandomCropStrategy
                    // when allowed, otherwise in a plain center-cropped ImageView.
                    val imageView: ImageView = if (kenBurns) {
                        KenBurnsView(context).apply {
                            setTransitionGenerator(RandomCropStrategy())
                        }
                    } else {
                        ImageView(context).also {
                            it.scaleType = ImageView.ScaleType.CENTER_CROP
                        }
                    }
                    content = imageView
                    val target = BitmapImageViewTarget(imageView)
                    contact.loadPhoto(context, target, 800)
                }
                // Passing -1 for both sizes means MATCH_PARENT, so the content fills the frame.
                layout.addView(content, RelativeLayout.LayoutParams(-1, -1))
                // When the pager's RecyclerView scrolls, this moves the content within its frame.
                val extraScrollListener = ParallaxScrollListener(layout, content)
                // Each created page adds a listener here; destroyItem removes it.
                recyclerView.addOnScrollListener(extraScrollListener)
                scrollListeners[position] = extraScrollListener
            }
        }
        /**
         * Every listener gets this adapter and the page's contact, so a click can be traced back
         * to the right super-favorite.
         */
        b.frame.setOnClickListener(MultiModeClickListener(1, this, contact))
        b.first.setOnClickListener(
            MultiModeContactClickListener(
                this,
                contact,
                1
            )
        )
        b.second.setOnClickListener(AltMultiModeContactClickListener(this, contact, 1))
        b.third.setOnClickListener(ContactSelectListener(this, contact))
        return view
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        holders[position]?.job?.cancel()
        scrollListeners.remove(position)?.let { recyclerView.removeOnScrollListener(it) }
        // Nulling the entry, rather than removing it, is what the delayed setup in instantiateItem
        // checks for.
        holders[position] = null
        collection.removeView(view as View?)
    }

    /**
     * instantiateItem returns the inflated view as the page key, so identity comparison is enough.
     */
    override fun isViewFromObject(view: View, obj: Any) = (view === obj)

    override fun getCount() = superFavorites.size

    @JvmField var onPrimaryAction: ((ContactAvatar) -> Any?)? = null
    @JvmField var onSecondaryAction: ((ContactAvatar) -> Any?)? = null
    @JvmField var onTertiaryAction: ((ContactAvatar) -> Any?)? = null
}
