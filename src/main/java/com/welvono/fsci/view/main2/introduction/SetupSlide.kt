/*
 * An introduction slide where the user picks how calls are answered, whether the answer buttons
 * are reversed, and which built-in animated picture the default contact photos use, with a
 * scaled-down live call screen as a preview. onViewCreated loads both switches from preferences
 * and wires each change to save the new value and then call setupPreview. The grid adapter shows
 * every built-in GIF; tapping one clears the cached photos of the blank, unknown and voicemail
 * sources, stores the chosen index for each and rebuilds the preview. setupPreview reads the
 * fragment's view and the activity's display, so it may only run once the view exists.
 */
package com.welvono.fsci.view.main2.introduction

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.welvono.fsci.R
import com.welvono.fsci.controller.service.preference.FSCIPreferenceService
import com.welvono.fsci.controller.service.preference.PreferenceService
import com.welvono.fsci.controller.tool.CommonTool
import com.welvono.fsci.lib2d.BuiltInRaw
import com.welvono.fsci.model.AnswerMethod
import app.incall.CallContext
import app.avatar.AvatarSource
import app.avatar.BlankPhotoSource
import app.avatar.UnknownPhotoSource
import app.avatar.VoicemailPhotoSource
import com.welvono.fsci.view.theming.ThemeSwitchCompat
import com.welvono.libcommon.controller.tool.Tool
import app.decoration.ItemSpacing as GridSpacingItemDecoration

class SetupSlide : IntroductionSlide() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.intro_setup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val answerMethod = FSCIPreferenceService.getGlobalAnswerMethod(requireContext())
        // The switch is on for Undefined as well as Default, so a user who has never chosen a
        // method sees the default one selected.
        requireView().findViewById<ThemeSwitchCompat>(R.id.switchWithText)!!.isChecked =
            (answerMethod == AnswerMethod.Default || answerMethod == AnswerMethod.Undefined)
        requireView().findViewById<ThemeSwitchCompat>(R.id.switchWithText)!!.setOnCheckedChangeListener { _, bChecked ->
            if (bChecked) {
                // On stores Default and off stores WithImageButton under "pAnswerMethod3". After
                // either change the preview is rebuilt.
                PreferenceService.setString(
                    requireContext(), "pAnswerMethod3",
                    AnswerMethod.Default.toString()
                )
            } else {
                PreferenceService.setString(
                    requireContext(), "pAnswerMethod3",
                    AnswerMethod.WithImageButton.toString()
                )
            }
            setupPreview()
        }

        requireView().findViewById<ThemeSwitchCompat>(R.id.switchReverseButton)!!.isChecked =
            FSCIPreferenceService.isButtonReversed(requireContext())
        requireView().findViewById<ThemeSwitchCompat>(R.id.switchReverseButton)!!.setOnCheckedChangeListener { _, bChecked ->
            FSCIPreferenceService.setButtonReversed(requireContext(), bChecked)
            setupPreview()
        }


        setupPreview()
        setupRecyclerView()
    }


    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = SetupAdapter()
        // The 4 passed here and the GridLayoutManager span count of 4 below are kept equal.
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.addItemDecoration(
            GridSpacingItemDecoration(4, Tool.dpToPx(requireContext(), 8), true)
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = GridLayoutManager(requireContext(), 4)
    }

    /**
     * This slide asks for nothing, so it always reports its policy as respected, and
     * startPolicyRequest does nothing.
     */
    override fun isPolicyRespected(): Boolean {
        return true
    }

    override fun startPolicyRequest() {}

    inner class SetupAdapter : RecyclerView.Adapter<FootageViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FootageViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_setup_video, parent, false)
            return FootageViewHolder(view)
        }

        override fun getItemCount(): Int {
            return BuiltInRaw.size
        }

        override fun onBindViewHolder(holder: FootageViewHolder, position: Int) {
            // Memory and disk caching are both skipped, so each bind decodes the raw GIF resource
            // again.
            Glide.with(requireContext()).asGif().skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .load(BuiltInRaw.getBuiltInGifRawRes(position))
                .into(holder.imageView)
            holder.imageView.setOnClickListener {
                // The same position is saved for all three sources, each under its own prefixed
                // "pBuiltinPic" key. For example, tapping the third thumbnail stores 2 three
                // times.
                val contacts: Array<AvatarSource> =
                    arrayOf(BlankPhotoSource(requireContext()), UnknownPhotoSource(requireContext()), VoicemailPhotoSource(requireContext()))
                for (contact in contacts) {
                    // A failure while clearing one source's cache is swallowed, so that source's
                    // index is still saved and the loop continues with the next source.
                    try {
                        contact.deleteCacheFiles(requireContext())
                        contact.clearCache(requireContext())
                    } catch (e: Exception) {
                    }
                    PreferenceService.setInt(
                        requireContext(), contact.prefixedKey("pBuiltinPic"), position
                    )
                }
                setupPreview()
            }
        }
    }

    class FootageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var imageView: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.imageViewThumb)!!

    }

    internal fun setupPreview() {
        (requireView().findViewById<View>(R.id.previewLayout) as FrameLayout).removeAllViews()
        val builder = CallContext.CallContextBuilder(requireContext())
            .setContact(BlankPhotoSource(requireContext()))
        builder.setNumber(CommonTool.getSampleNumber())
        // detached is set on the builder's context before build(), so the built CallContext
        // carries it.
        builder.callContext.detached = true
        val callContext: CallContext = builder.build()
        callContext.buildCallView(requireContext())

        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        // For example, a 1080x2400 screen gives 0.45, so a frame 400 px tall is made 180 px wide
        // to keep the screen's shape.
        val ratio = displayMetrics.widthPixels / displayMetrics.heightPixels.toFloat()

        val parentView = requireView().findViewById<View>(R.id.previewLayout) as FrameLayout
        parentView.layoutParams.width = (parentView.layoutParams.height * ratio).toInt()
        // The call view is laid out at the screen's size and scaled down into the frame, so the
        // preview shows the whole call screen with its buttons.
        val scale = parentView.layoutParams.height / displayMetrics.heightPixels.toFloat()
        // With the pivot at 0,0 the view shrinks toward its top-left corner and stays aligned with
        // the frame. With a 400 px frame on a 2400 px screen, the scale is about 0.167.
        callContext.callView!!.apply { pivotX = 0f; pivotY = 0f; scaleX = scale; scaleY = scale }
        requireView().findViewById<FrameLayout>(R.id.previewLayout)!!
            .addView(callContext.callView, FrameLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.heightPixels))
        // The preview is not a real call, so closing it does nothing.
        callContext.onClose = { }

        // Layer over the preview that swallows clicks
        val clickableLayer = FrameLayout(requireContext())
        // An empty listener makes the layer clickable, so it takes taps before they reach the
        // preview's buttons.
        clickableLayer.setOnClickListener {  }
        requireView().findViewById<FrameLayout>(R.id.previewContainerLayout)!!.addView(clickableLayer)
    }
}
