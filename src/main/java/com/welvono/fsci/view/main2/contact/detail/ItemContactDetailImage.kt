/*
 * Fills the picture cell of a contact detail list. Both setupImage entry points clear the holder's
 * frame, set the title and the buttons, then hand off to setupImageView. setupImageView runs a
 * main-thread coroutine that inserts a still picture, a Ken Burns panning picture, a crossfading
 * slideshow or a muted video, and registers a scroll listener that offsets the picture. The
 * imageView field is shared by all of these: the builders assign it, and the scroll listener and
 * the video fade read it, so it must be set before those run. The slideshow and loop-fade
 * coroutines live in GlobalScope until the fragment is hidden or playback stops.
 */
package com.welvono.fsci.view.main2.contact.detail

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.VideoView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.ImageViewTargetFactory
import com.bumptech.glide.request.transition.Transition
import com.flaviofaria.kenburnsview.KenBurnsView
import com.flaviofaria.kenburnsview.TransitionGenerator
import com.welvono.fsci.R
import com.welvono.fsci.controller.service.DimensionService
import com.welvono.fsci.controller.service.preference.FSCIPreferenceService
import com.welvono.fsci.controller.service.preference.PreferenceService
import com.welvono.fsci.model.contact.Contact
import com.welvono.fsci.model.contact.ContactEntity
import com.welvono.fsci.model.contact.getName
import com.welvono.fsci.view.Crossfader
import com.welvono.fsci.view.MyRandomTransitionGenerator
import com.welvono.fsci.view.VideoViewCustom
import com.welvono.fsci.view.main.PreviewActivity
import com.welvono.fsci.view.main.contact.detail.ToolbarMenuPartial
import com.welvono.fsci.view.main.contact.slideshow.ContactSlideshowFragment
import com.welvono.fsci.view.main2.MyFragment
import com.welvono.libcommon.controller.tool.LOG

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Keeps the views of the cell it last bound in fields, so binding another holder with the same
 * instance replaces them.
 */
class ItemContactDetailImage {
    /**
     * Black overlay whose alpha is animated around loop restarts; it is created only in
     * setupForVideo, so the polling loop there is its only reader.
     */
    private lateinit var fadeIn: FrameLayout
    /**
     * Stays null until setupForVideo runs for a contact shown as video.
     */
    private var videoView: VideoViewCustom? = null
    /**
     * View currently showing the picture; because it is lateinit, the scroll listener checks
     * isInitialized before touching it.
     */
    lateinit var imageView: View

    /**
     * Slideshow-fragment variant: every action button is hidden whatever the entity type, and only
     * a tap on the frame opens the preview.
     */
    fun setupImage(
        fragment: ContactSlideshowFragment,
        context: Context,
        vh: ContactDetailAdapter.ContactDetailImageViewHolder, contact: ContactEntity
    ) {
        // Holders are rebound, so views left from an earlier bind are removed first; otherwise
        // pictures would stack in the frame.
        vh.frameLayout.removeAllViews()
        vh.buttonSMS.visibility = View.GONE
        vh.buttonCall.visibility = View.GONE
        vh.buttonPreview.visibility = View.GONE
        vh.title.text = contact.getName(context)
        setupImageView(fragment, context, contact, vh)
        vh.frameLayout.setOnClickListener {
            showPreview(context, contact, fragment)
        }

    }

    /**
     * Detail-fragment variant; the call, SMS and preview buttons appear only when the entity is a
     * Contact.
     */
    fun setupImage(
        fragment: ContactDetailFragment,
        context: Context,
        vh: ContactDetailAdapter.ContactDetailImageViewHolder,
        contact: ContactEntity
    ) {
        vh.frameLayout.removeAllViews()

        // The frame's tap listener is also set only in this branch, next to the button listeners.
        if(contact is Contact) {
            vh.buttonSMS.visibility = View.VISIBLE
            vh.buttonPreview.visibility = View.VISIBLE
            vh.buttonCall.visibility = View.VISIBLE

            vh.frameLayout.setOnClickListener {
                showPreview(context, contact, fragment)
            }

            vh.buttonPreview.setOnClickListener {
                showPreview(context, contact, fragment)
            }

            vh.buttonCall.setOnClickListener {
                ToolbarMenuPartial.pickNumberToCall(context, contact)
            }
            vh.buttonSMS.setOnClickListener {
                ToolbarMenuPartial.pickNumberToSendTextMessage(context, contact)
            }
        }else {

            vh.buttonSMS.visibility = View.GONE
            vh.buttonPreview.visibility = View.GONE
            vh.buttonCall.visibility = View.GONE
        }

        vh.title.text = contact.getName(context)
        setupImageView(fragment, context, contact, vh)
    }


    /**
     * Builds the picture asynchronously, then registers a parallax listener on the fragment's
     * RecyclerView; each call adds one more listener.
     */
    private fun setupImageView(fragment: MyFragment, context: Context, contact: ContactEntity, vh: ContactDetailAdapter.ContactDetailImageViewHolder) {
        LOG.i("setupImageView - ContactDetailFragment")
        // Running on Dispatchers.Main lets the delay below suspend without blocking the UI thread
        // while views are still added from it.
        GlobalScope.launch(Dispatchers.Main) {
            // For video, a black ImageView goes in first so imageView is initialized and the frame
            // is dark; after 150 ms, and only if the fragment is still visible, the video is built
            // beneath it.
            if (contact.willShowAsVideo(context)) {
                imageView = ImageView(context)
                imageView.setBackgroundColor(Color.BLACK)

                val params = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                vh.frameLayout.addView(imageView, params)
                delay(150)
                if (fragment.isVisible) {
                    setupForVideo(context, contact, vh.frameLayout)
                }
            } else {
                setupForSoloCall(context, fragment, contact, vh.frameLayout, true)
            }
        }
        // Read once at registration; video cells are left out of the parallax shift.
        val asVideo = contact.willShowAsVideo(context)

        // The double-bang requires the fragment's view to exist when this runs, otherwise it
        // throws.
        fragment.view!!.findViewById<RecyclerView>(R.id.recyclerView)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    val offset = recyclerView.computeVerticalScrollOffset().toFloat()

                    // Example: offset 300 in a 1200 px list gives ratio 0.25; with a 600 px frame,
                    // scrollY becomes -150. Offsets past the list height cap the ratio at 1, so
                    // scrollY never goes beyond minus the frame height.
                    val ratio = (offset / recyclerView.height).coerceAtMost(1f)
                    val screenHeight = DimensionService.getHeight(context)
                    val parentHeight = vh.frameLayout.height

                    // Parallax: move the picture up while the list scrolls
                    if (this@ItemContactDetailImage::imageView.isInitialized && !asVideo) {
                        imageView.scrollY = (-ratio * parentHeight).toInt()
                    }
                }
            })

    }

    /**
     * Sends id and type as extras and starts the activity through mainActivity with request code
     * 23557, so the result returns to that activity.
     */
    private fun showPreview(context: Context, contact: ContactEntity, fragment: MyFragment) {
        val intent = Intent(context, PreviewActivity::class.java)
        intent.putExtra("EXTRA_CONTACT_ID", contact.id)
        intent.putExtra("EXTRA_CONTACT_TYPE", contact.type)
        fragment.mainActivity.startActivityForResult(intent, 23557)
    }

    /**
     * Chooses the picture view: a Glide-loaded ImageView for video contacts, a slideshow when
     * there is more than one slide, otherwise a Ken Burns or plain centre-cropped picture.
     */
    private fun setupForSoloCall(
        context: Context,
        fragment: Fragment,
        contact: ContactEntity,
        frameLayout: FrameLayout,
        videoAllowed: Boolean = true
    ) {
        if (contact.willShowAsVideo(context)) {
            imageView = ImageView(context)
            (imageView as ImageView).scaleType = ImageView.ScaleType.CENTER_CROP

            val screenHeight = DimensionService.getHeight(context)
            val parentHeight = frameLayout.height

            // The factory's target writes the loaded bitmap straight into the ImageView.
            val target = ImageViewTargetFactory().buildTarget(imageView as ImageView, Bitmap::class.java)
            contact.glideBitmap(context, target, 800)

            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )

            frameLayout.addView(imageView, params)
        } else {
            val slideShowCount: Int = contact.slideShowCount(context)
            // Zero or one slide falls through to the single-picture branch.
            if (slideShowCount > 1) {
                imageView = startSlideshow(context, fragment, contact, frameLayout)
            } else {
                // Ken Burns panning needs both an HD picture and the preference to be on.
                if (contact.isHDPictureAvailable(context) && FSCIPreferenceService.isKenBurn(
                        context
                    )
                ) {
                    // KenBurnsView is an ImageView subclass, so the cast to ImageView below holds
                    // for both branches.
                    imageView = (KenBurnsView(context)).apply {
                        val transitionGenerator: TransitionGenerator =
                            MyRandomTransitionGenerator()
                        setTransitionGenerator(transitionGenerator)
                    }
                } else {

                    imageView = ImageView(context).apply {
                        scaleType = ImageView.ScaleType.CENTER_CROP

                        val screenHeight = DimensionService.getHeight(context)
                        val parentHeight = frameLayout.height

                        LOG.i("frameLyou = ${frameLayout.height} ${DimensionService.getHeight(context)}")
                    }
                }

                val target = ImageViewTargetFactory().buildTarget(imageView as ImageView, Bitmap::class.java)
                contact.glideBitmap(context, target, 800)

                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
                )

                frameLayout.addView(imageView, params)
            }
        }
    }


    /**
     * Returns the Crossfader so the caller can store it as imageView, which the parallax listener
     * then scrolls.
     */
    private fun startSlideshow(
        context: Context,
        fragment: Fragment,
        contact: ContactEntity,
        frameLayout: FrameLayout
    ): Crossfader {
        var slideShow = 0
        val slideShowCount: Int = contact.slideShowCount(context)

        val slideShowKenBurn =
            contact.isHDPictureAvailable(context) && FSCIPreferenceService.isKenBurn(context)

        val crossFaderView = Crossfader(context, slideShowKenBurn)
        // Visibility is checked before each request, so the loop stops within one 4-second pause
        // after the fragment is hidden.
        GlobalScope.launch(Dispatchers.Main) {
            while (fragment.isVisible) {
                // Each pass loads slide number slideShow into the hidden view and crossfades to
                // it.
                contact.glideBitmap(context, object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            val view =
                                crossFaderView.nextView as ImageView
                            view.setImageBitmap(resource)
                            crossFaderView.showNext()
                        }

                        // Nothing to release; the bitmap was already handed to the view.
                        override fun onLoadCleared(placeholder: Drawable?) {

                        }
                    }, 0, true, slideShow)
                slideShow++
                if (slideShow >= slideShowCount) slideShow = 0
                delay(
                    4000L
                )
            }
        }

        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )

        frameLayout.addView(crossFaderView, params)

        return crossFaderView
    }

    /**
     * Adds a muted VideoView beneath the black placeholder, sizes it to cover the display, then
     * fades the placeholder out and manages loop-restart fades.
     */
    suspend fun setupForVideo(context: Context, contact: ContactEntity, frameLayout: FrameLayout) {
        var error = false
        if (contact.willShowAsVideo(context)) {
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            videoView = VideoViewCustom(context)
            // Index 0 puts the video behind the placeholder imageView added earlier, which hides
            // it until it fades.
            frameLayout.addView(videoView, 0, params)

            fadeIn = FrameLayout(context)
            fadeIn.apply {
                setBackgroundColor(
                    Color.BLACK
                )
            }

            val videoPath: String? = contact.searchVideoPath(context)

            videoView?.setVideoURI(Uri.parse(videoPath))
            // Removes the video views and sets error so the delayed placeholder fade is skipped;
            // returning true marks the error as handled, so VideoView shows no error dialog of its
            // own.
            videoView?.setOnErrorListener { _, i, i2 ->
                LOG.i("videoView onErrorListener $i $i2")
                try {
                    frameLayout.removeView(videoView)
                } catch (e: Exception) {
                }
                try {
                    frameLayout.removeView(fadeIn)
                } catch (e: Exception) {
                }
                error = true
                true
            }

            // The real display size is applied first, before the video's own dimensions are known.
            val wm: WindowManager =
                context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display: Display = wm.getDefaultDisplay()
            val size = Point()
            display.getRealSize(size)
            videoView?.setDimensions(size.x, size.y)
            videoView?.holder?.setFixedSize(size.x, size.y)

            videoView?.setOnPreparedListener(MediaPlayer.OnPreparedListener { mp: MediaPlayer ->
                LOG.i("onPreparedListener")
                // scaleP is height over width. Example: display 1080x2340, video 1920x1080 gives
                // scaleP 0.5625; 2340/1080 > 0.5625, so width becomes 2340/0.5625 = 4160 at height
                // 2340, filling the height and cropping the sides. Otherwise the width matches the
                // display and the height grows.
                val scaleP: Float = (mp.videoHeight.toFloat() / mp.videoWidth)

                if (size.y.toFloat() / size.x > scaleP) {
                    val scaledWitdth: Int = (size.y / scaleP).toInt()
                    videoView?.setDimensions(scaledWitdth, size.y)
                    videoView?.holder?.setFixedSize(scaledWitdth, size.y)
                } else {
                    val scaledHeight: Int = (size.x * scaleP).toInt()
                    videoView?.setDimensions(size.x, scaledHeight)
                    videoView?.holder?.setFixedSize(size.x, scaledHeight)
                }

                // Looping defaults to on when the preference was never written; the volume is
                // always set to zero.
                val isLooping =
                    PreferenceService.getBoolean(context, "pLoopVideo", true)
                if (isLooping) {
                    mp.setLooping(true)
                }
                mp.setVolume(0F, 0F)

                var fadeOutStarted = false
                var fadeInStarted = false
                videoView?.start()
                val animation: Animation = AlphaAnimation(1f, 0f) //to change visibility
                animation.duration = 500
                animation.fillAfter = true
                // After 300 ms, unless an error was flagged, the placeholder fades to transparent
                // over 500 ms and fillAfter keeps it hidden.
                GlobalScope.launch(Dispatchers.Main) {
                    delay(300L)
                    if (!error) imageView.startAnimation(animation)
                }
                // Fade the overlay around each loop restart while the video plays
                GlobalScope.launch(Dispatchers.Main) {
                    val view: VideoView = videoView as VideoView
                    try {
                        // The loop ends once playback stops; any exception thrown while polling
                        // also ends it silently.
                        while (mp.isPlaying && view != null) {
                            if (view.currentPosition < 500 && !fadeInStarted) {
                                fadeInStarted = true
                                fadeOutStarted = false
                                val anim: Animation = AlphaAnimation(1.0f, 0.0f)
                                anim.duration = 5
                                anim.fillAfter = true
                                anim.fillBefore = true
                                fadeIn.startAnimation(anim)
                            }

                            if (mp.isLooping()) {
                                if (view.getCurrentPosition() > view.getDuration() - 500 && !fadeOutStarted) {
                                    fadeOutStarted = true
                                    fadeInStarted = false
                                    val anim: Animation = AlphaAnimation(0.0f, 1.0f)
                                    anim.duration = 500
                                    anim.fillAfter = true
                                    anim.fillBefore = true
                                    fadeIn.startAnimation(anim)
                                }

                            }

                            delay(100)
                        }
                    } catch (e: java.lang.Exception) {

                    }
                }
            })
        }

    }
}
