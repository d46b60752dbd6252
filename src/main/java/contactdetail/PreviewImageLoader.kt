/*
 * Fills an ImageViewHolder's frame layout with one view chosen from the avatar source's state: a
 * name view, a single Glide-loaded photo, a coroutine-driven slideshow, or a Ken Burns photo. The
 * photo branches record the view they add in imageView. The companion's startPreview opens
 * PreviewActivity for a result and passes the source's id and photo count as extras.
 */
package contactdetail

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.preference.PreferenceManager
import app.avatar.AvatarSource
import base.BaseFragment
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.target.ImageViewTarget
import com.flaviofaria.kenburnsview.KenBurnsView
import contactdetail.ContactDetailAdapter.ImageViewHolder
import app.incall2.ContactNameView
import app.incall2.ContactPhotoView
import app.incall2.RandomCropStrategy
import com.welvono.fsci.view.main.PreviewActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// Loads and displays the preview image into an ImageViewHolder
class PreviewImageLoader {

    /**
     * Only the photo branches of populateLayout assign this. If it is read before any of them has
     * run, it throws UninitializedPropertyAccessException.
     */
    lateinit var imageView: View

    /**
     * Picks a branch with successive tests, and the first true one wins: cached, then a fresh
     * needsRefresh call, then countPictures above 1, then the single-picture fallback. Example:
     * with needsRefresh false and countPictures 3 the slideshow runs, while a count of 1 or 0
     * falls to the last branch.
     */
    fun populateLayout(fragment: BaseFragment, context: Context, avatarSource: AvatarSource, holder: ImageViewHolder) {
        val cached = avatarSource.needsRefresh(context)
        val layout = holder.frameLayout
        // The first branch shows a ContactNameView with the display path instead of a photo, and
        // only while fragment.isAdded holds.
        if (cached) {
            if (fragment.isAdded) {
                if (avatarSource.needsRefresh(context)) {
                    var textMessage = avatarSource.getDisplayPath(context)
                    val contactNameView = ContactNameView(context, textMessage)
                    val layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    // Index 0 puts the name view beneath any children already in the frame.
                    layout.addView(contactNameView, 0, layoutParams)
                }
            }
        } else if (avatarSource.needsRefresh(context)) {
            // Photo branch: a center-cropping ImageView gets a Glide bitmap target, loads with the
            // value 800 and then fills the layout.
            imageView = ImageView(context)
            with(imageView as ImageView) {
                scaleType = ImageView.ScaleType.CENTER_CROP
                val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val displaySize = Point()
                windowManager.getDefaultDisplay().getRealSize(displaySize)
                layout.getHeight()
            }
            val view = imageView as ImageView
            // This comparison is always true, so the target is always BitmapImageViewTarget and the else branch
            // never runs.
            val target: ImageViewTarget<Bitmap> = if (Bitmap::class.java == Bitmap::class.java) {
                BitmapImageViewTarget(view)
            } else {
                if (!Drawable::class.java.isAssignableFrom(Bitmap::class.java)) {
                    throw IllegalArgumentException("Unhandled class: " + Bitmap::class.java + ", try .as*(Class).transcode(ResourceTranscoder)")
                }
                DrawableImageViewTarget(view) as ImageViewTarget<Bitmap>
            }
            avatarSource.loadPhoto(context, target, 800)
            val relativeLayoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            )
            // addView without an index appends, so this view is drawn above the existing children
            // of the frame.
            layout.addView(imageView, relativeLayoutParams)
        } else if (avatarSource.countPictures(context) > 1) {
            // counter is a mutable Int box that starts at 0 and is shared with SlideshowCoroutine.
            // The coroutine advances it each round and wraps it to 0 at pictureCount.
            var pictureCount = avatarSource.countPictures(context)
            var counter = Ref.IntRef()
            // Ken Burns mode needs both a cached image and the pKenBurn preference, which counts
            // as false when unset.
            var useKenBurn = avatarSource.hasCachedImage(context)
            if (useKenBurn) {
                val pref = PreferenceManager.getDefaultSharedPreferences(context)
                useKenBurn = pref.getBoolean("pKenBurn", false)
            }
            // Dispatchers.Main posts the coroutine instead of running it inline. So, when this
            // runs on the main thread, the photo view is in the layout before the first slide
            // loads.
            val photoView = ContactPhotoView(context, useKenBurn)
            // The launch uses GlobalScope, so the loop is stopped only by fragment.isAdded turning
            // false, not by any scope being cancelled.
            GlobalScope.launch(Dispatchers.Main) { SlideshowCoroutine(fragment, avatarSource, context, counter, pictureCount, photoView) }
            val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            )
            layout.addView(photoView, params)
            // imageView holds the ContactPhotoView container itself, not one of its children.
            imageView = photoView
        } else {
            // Same Ken Burns rule as the slideshow branch.
            var useKenBurn = avatarSource.hasCachedImage(context)
            if (useKenBurn) {
                val pref = PreferenceManager.getDefaultSharedPreferences(context)
                useKenBurn = pref.getBoolean("pKenBurn", false)
            }
            if (useKenBurn) {
                // With Ken Burns on, a KenBurnsView view is built and given a RandomCropStrategy
                // transition generator.
                imageView = KenBurnsView(context)
                // The KenBurnsView then goes through the shared target setup below as an
                // ImageView.
                with(imageView as KenBurnsView) {
                    setTransitionGenerator(RandomCropStrategy())
                }
            } else {
                imageView = ImageView(context)
                with(imageView as ImageView) {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    val displaySize = Point()
                    windowManager.getDefaultDisplay().getRealSize(displaySize)
                    val frameHeight = layout.getHeight()
                    try {
                        // Only logs the frame height next to the display's real height, and the
                        // empty catch keeps a logging failure from stopping the layout.
                        Log.i("FSCI", "frameLyou = " + frameHeight + " " + displaySize.y)
                    } catch (ex: Exception) {
                    }
                }
            }
            // Single picture
            val view = imageView as ImageView
            val target: ImageViewTarget<Bitmap> = if (Bitmap::class.java == Bitmap::class.java) {
                BitmapImageViewTarget(view)
            } else {
                if (!Drawable::class.java.isAssignableFrom(Bitmap::class.java)) {
                    throw IllegalArgumentException("Unhandled class: " + Bitmap::class.java + ", try .as*(Class).transcode(ResourceTranscoder)")
                }
                DrawableImageViewTarget(view) as ImageViewTarget<Bitmap>
            }
            // Whichever view was built above, KenBurnsView or center-cropped ImageView, receives
            // the same load with 800.
            avatarSource.loadPhoto(context, target, 800)
            val relativeLayoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            )
            layout.addView(imageView, relativeLayoutParams)
        }
    }

    companion object {
        /**
         * Starts PreviewActivity from the fragment's host activity, so the result arrives at that
         * activity with request code 23557. requireActivity throws IllegalStateException when the
         * fragment is not attached. EXTRA_CONTACT_TYPE carries the photo count.
         */
        @JvmStatic
        fun startPreview(context: Context, avatarSource: AvatarSource, fragment: BaseFragment) {
            val intent = Intent(context, PreviewActivity::class.java)
            intent.putExtra("EXTRA_CONTACT_ID", avatarSource.id)
            intent.putExtra("EXTRA_CONTACT_TYPE", avatarSource.getPhotoCount())
            fragment.requireActivity().startActivityForResult(intent, 23557)
        }
    }
}
