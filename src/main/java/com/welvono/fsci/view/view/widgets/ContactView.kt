/*
 * Fills a black, full-size layout with what stands for the current call. For a single call it
 * shows a BackgroundView, a slideshow of the contact's pictures, or one photo. For a conference it
 * shows a ConferenceView of the calls taking part. Setup starts on attach through updateForCall,
 * and each slide change rebuilds the conference list. The slideshow runs as a GlobalScope
 * coroutine on the main thread, kept in photoJob so that detaching the view cancels it.
 * myCallViewLayout must be assigned before attach, since callContext reads through it.
 */
package com.welvono.fsci.view.view.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.preference.PreferenceManager
import app.incall.CallContext
import app.registry.CallServiceRegistry
import app.call.ui.SlideshowListener as IncallUiLifecycleDelegate
import com.bumptech.glide.request.target.ImageViewTargetFactory
import com.flaviofaria.kenburnsview.KenBurnsView
import com.welvono.fsci.model.theme.BuiltinFSCITheme
import com.welvono.fsci.view.view.CallViewLayout
import conference.ConferenceView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import photo.BackgroundView
import photo.getBackgroundPath
import photo.hasBackground
import app.incall2.RandomCropStrategy
import app.incall2.ContactPhotoView as SlideshowView
import app.call.ui.slideshowCoroutine
import kotlin.jvm.internal.Ref

/** Contact photo area that shows either a slideshow or a single photo, or, in a conference,
 * the list of the calls taking part in it. */
class ContactView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs), IncallUiLifecycleDelegate, CallWidget {
    /**
     * Set only on the single-photo path of setupForSoloCall2; as a lateinit, reading it before
     * that throws.
     */
    lateinit var imageView: View
    /**
     * Slideshow coroutine, cancelled in onDetachedFromWindow because a GlobalScope job does not
     * end with the view.
     */
    private var photoJob: Job? = null
    /**
     * The latest ConferenceView added by showConferenceCalls.
     */
    private var conferenceWidget: ConferenceView? = null
    override lateinit var myCallViewLayout: CallViewLayout
    override val callContext: CallContext
        get() = myCallViewLayout.callContext

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setBackgroundColor(Color.BLACK)

        // The layout preview has no CallViewLayout, so a placeholder image fills the view instead
        // of reading callContext.
        if (isInEditMode) {
            val editImageView = ImageView(getContext())
            editImageView.scaleType = ImageView.ScaleType.CENTER_CROP
            val layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            addView(editImageView, layoutParams)
        } else {
            // Only builtin themes get photo or conference content; with any other theme the view
            // stays an empty black area.
            if (callContext.theme is BuiltinFSCITheme) {
                updateForCall(myCallViewLayout.callContext)
            }
        }
    }

    override fun onSlideChanged(position: Int) {
        if (callContext.isConference) {
            // In a conference, every slide change clears all children and builds a fresh
            // ConferenceView, so the list matches the contexts registered at that moment.
            removeAllViews()
            showConferenceCalls()
        }
    }

    private fun setupForSoloCall(callContext: CallContext) {
        // Runs first. When the contact has a background it adds nothing, so the BackgroundView
        // added below is then the only child.
        setupForSoloCall2(callContext)
        val context = getContext()
        if (contact.hasBackground(context)) {
            val photoUri = contact.getBackgroundPath(context)
            val blurView = BackgroundView(context, photoUri)
            val layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            // Index 0 places the background behind any child already added.
            addView(blurView, 0, layoutParams)
        }
    }

    private fun setupForSoloCall2(callContext: CallContext) {
        // This early return also skips the reset of callContext.ready at the end.
        if (contact.hasBackground(getContext())) return

        // More than one picture selects the slideshow, and zero or one falls to the single-photo
        // branch; for example, 3 pictures give a slideshow with photoCount 3.
        if (contact.countPictures(getContext()) > 1) {
            val photoCount = contact.countPictures(getContext())

            var currentView: View? = null
            // The Ken Burns effect needs both a contact picture and the pKenBurn preference, which
            // defaults to false.
            val pKenBurnView = contact.hasPicture(getContext())
                    && PreferenceManager.getDefaultSharedPreferences(getContext())
                .getBoolean("pKenBurn", false)
            val photoView = SlideshowView(getContext(), pKenBurnView)

            // Launched on the main thread with a fresh IntRef, before the view is added; the job
            // is kept so that detaching stops it.
            photoJob = GlobalScope.launch(Dispatchers.Main) {
                slideshowCoroutine(
                    this@ContactView,
                    Ref.IntRef(),
                    photoCount, photoView)
            }

            val vlayout = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            addView(photoView, vlayout)
        } else {
            val pKenBurnView = contact.hasPicture(getContext())
                    && PreferenceManager.getDefaultSharedPreferences(getContext())
                .getBoolean("pKenBurn", false)

            // KenBurnsView extends ImageView, so the cast to ImageView below holds on both
            // branches.
            imageView = if (pKenBurnView) {
                val parent = KenBurnsView(getContext())
                parent.setTransitionGenerator(RandomCropStrategy())
                parent as View
            } else {
                val parent = ImageView(getContext())
                parent.scaleType = ImageView.ScaleType.CENTER_CROP
                parent
            }

            val target = ImageViewTargetFactory().buildTarget(imageView as ImageView, Bitmap::class.java)
            // The photo load gets a delay of 800 only when the context is flagged ready. Because
            // ready is cleared afterwards, later setups pass 0.
            val delay = if (callContext.ready) 800 else 0
            contact.loadPhoto(getContext(), target, delay)

            val vlayout = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            addView(imageView, vlayout)
        }
        callContext.ready = false
    }

    override fun onFinished() {
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        photoJob?.cancel()
    }

    /**
     * Called from onAttachedToWindow; isConference picks between the conference list and the solo
     * setup.
     */
    fun updateForCall(call: CallContext) {
        if (call.isConference)
            showConferenceCalls()
        else
            setupForSoloCall(call)
    }

    fun showConferenceCalls() {
        val call = callContext
        val subCalls: MutableList<CallContext> = mutableListOf()
        // The list holds either every registered context except this one, or only those whose call
        // is among this call's children.
        if (call.allCallsInConference){
            CallServiceRegistry.callContextManager.callContexts.forEach {
                if(it != call) subCalls.add(it)
            }
        }
        else{
            CallServiceRegistry.callContextManager.callContexts.forEach {
                var subcall = false
                // If this context has no call or no children, nothing matches and the list is
                // empty. Each context is added at most once, since the flag is only read after the
                // loop.
                call.call?.children?.forEachIndexed { index, _call ->
                    if(it.call == _call)
                        subcall = true
                }

                if (subcall) {
                    subCalls.add(it)
                }
            }
        }
        try{
            Log.i("FSCI","nbr call dans la conf = " + subCalls.size)
        } catch(e: Exception){
        }

        // Added on top of existing children without removing them; only onSlideChanged clears the
        // view first.
        conferenceWidget = ConferenceView(getContext(), subCalls)
        val cl = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        addView(conferenceWidget, cl)
    }
}
