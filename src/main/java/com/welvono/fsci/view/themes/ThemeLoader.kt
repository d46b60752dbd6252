/*
 * Adds a theme's visuals to a call screen. applyOnCallViewLayout loads the theme from JSON and
 * takes its "all" layout. applyLayout then adds, in this order, a video view (or prepares the
 * contact view at once when there is no video), an image overlay and a colour tint. Each view goes
 * either on top of every existing child or directly above the contact view, according to its
 * position. When there is a video, the contact view is prepared on the main thread about 100 ms
 * after the player reports it is ready.
 */
package com.welvono.fsci.view.themes

import android.content.Context
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.androminigsm.fscifree.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.welvono.fsci.model.callcontext.CallContext
import com.welvono.fsci.model.theme.FileFSCITheme
import com.welvono.fsci.model.theme.ThemeData
import com.welvono.fsci.model.theme.ThemeLayout
import com.welvono.fsci.model.theme.ThemeOverlay
import com.welvono.fsci.model.theme.ThemePosition
import com.welvono.fsci.model.theme.ThemeShaderType
import com.welvono.fsci.model.theme.ThemeTint
import com.welvono.fsci.model.theme.ThemeVideo
import com.welvono.fsci.view.alphamovie.AlphaMovieView
import com.welvono.fsci.view.view.CallViewLayout
import com.welvono.fsci.view.view.widgets.ContactView
import java.io.FileInputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ThemeLoader(private var callViewLayout: CallViewLayout){
    private val callContext: CallContext = callViewLayout.callContext
    /**
     * The cast throws ClassCastException if the call context holds any other theme type.
     */
    internal var theme: FileFSCITheme = callContext.theme as FileFSCITheme

    private val data: ThemeData
        get() {
            return theme.themeData!!
        }

    /**
     * Throws when layouts has no "all" entry, and throws NullPointerException through !! when
     * layouts itself is null.
     */
    private val layoutFromCallEvent: ThemeLayout
        get() {
            if (data.layouts!!.all == null)
                throw Exception("Invalid call context")
            return data.layouts!!.all!!
        }


    @Throws(IOException::class, SecurityException::class)
    fun applyOnCallViewLayout(context: Context) {
        // Loading must come first, because layoutFromCallEvent dereferences themeData with !!.
        theme.loadFromJson(context)
        this.applyLayout(context, layoutFromCallEvent)
    }

    @Throws(IOException::class, SecurityException::class)
    private fun applyLayout(context: Context, themeLayout: ThemeLayout) {


        // The Elvis branch runs only when video is null, because applyVideo returns Unit, which is
        // non-null. Overlay and tint are added after the video, so they end up above it when they
        // share a position.
        themeLayout.video?.let { applyVideo(context, it) } ?: prepareContactView()
        themeLayout.overlay?.let { applyOverlay(context, it) }
            themeLayout.tint?.let {applyTintOverlay(context, it)}
    }

    fun prepareContactView() {
        val contactView = callViewLayout.findViewById<ContactView?>(R.id.contactView)
        contactView?.prepareContactView()
    }

    private fun applyOverlay(context: Context, overlay: ThemeOverlay) {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        // A ".9.png" overlay is decoded by hand into a nine-patch drawable and stretched with
        // FIT_XY. Any other image is loaded by Glide with CENTER_CROP and with memory and disk
        // caching turned off.
        if (overlay.srcFile.endsWith(".9.png")) {
            try {
                val ninePatchFilePath = theme.getFilePath(context, overlay.srcFile)
                val input = FileInputStream(ninePatchFilePath)
                val bitmap = BitmapFactory.decodeStream(input)
                val drawable = NinePatchBitmapFactory.createNinePatchDrawable(context.resources, bitmap)
                input.close()
                imageView.setImageDrawable(drawable)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            Glide.with(context)
                .load(theme.getFilePath(context, overlay.srcFile))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView)
        }
        // A position other than these two leaves the view detached, so it is never shown.
        if (overlay.position == ThemePosition.aboveAll) this.addViewAboveAll(imageView)
        if (overlay.position == ThemePosition.aboveContact) this.addViewAboveContactView(imageView)
    }

    private fun applyTintOverlay(context: Context, themeTint: ThemeTint) {
        val view = View(context)
        view.setBackgroundColor(themeTint.color!!.value)
        if (themeTint.position == ThemePosition.aboveAll) this.addViewAboveAll(view)
        if (themeTint.position == ThemePosition.aboveContact) this.addViewAboveContactView(view)
    }

    /**
     * addView without an index appends the view last, so it draws over every child added before
     * it.
     */
    private fun addViewAboveAll(view: View) {
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        params.setMargins(0, 0, 0, 0)
        callViewLayout.addView(view, params)
    }

    private fun addViewAboveContactView(view: View) {
        // If no contact view is found, indexOfChild returns -1, so idx+1 is 0 and the view is
        // inserted at the bottom of the stack. When the contact view is child 2, the new view goes
        // in at index 3.
        val idx = callViewLayout.indexOfChild(callViewLayout.findViewById(R.id.contactView));
        val params= RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )

        callViewLayout.addView(view,idx+1,params)

    }

    @Throws(SecurityException::class, IOException::class)
    private fun applyVideo(context: Context, video: ThemeVideo) {
        val movieView = AlphaMovieView(callViewLayout.context)
        // Once the video is ready, prepare the contact view shortly afterwards
        movieView.setMyPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(m: MediaPlayer) {
                // The 100 ms delay runs on the main dispatcher, so prepareContactView touches
                // views on the UI thread.
                GlobalScope.launch(Dispatchers.Main) {
                    delay(100)
                    prepareContactView()
                }
            }
        })
        // The tag lets the movie view be looked up by TAG_MOVIE_VIEW.
        movieView.setTag(TAG_MOVIE_VIEW)

        //Shader
        val shader = video.shader
        if (shader != null) {
            // Colour shaders pass a colour name together with shaderAccuracy. The matrix shader
            // needs shaderMatrix and throws through !! when it is null. A null shader leaves init
            // uncalled.
            when (shader) {
                ThemeShaderType.green -> movieView.init("GREEN", video.shaderAccuracy)
                ThemeShaderType.blue -> movieView.init("BLUE", video.shaderAccuracy)
                ThemeShaderType.red -> movieView.init("RED", video.shaderAccuracy)
                ThemeShaderType.matrix -> movieView.init(video.shaderMatrix!!)
                else -> {}
            }
        }

        //Video
        val videoPath = theme.getFilePath(context, video.srcFile!!)
        movieView.setVideoFromPath(videoPath)
        movieView.setLooping(video.loop)

        if (video.position == ThemePosition.aboveAll) this.addViewAboveAll(movieView)
        if (video.position == ThemePosition.aboveContact) this.addViewAboveContactView(movieView)

        Handler()
    }


    private fun setVisibilityForAllButVideo(visibility: Int) {
    }

    /**
     * True only for a non-looping video that also has a closeSrcFile.
     */
    private fun canCacheCloseVideo(theme: ThemeVideo): Boolean {
        return !theme.loop && (theme.closeSrcFile != null)
    }

    companion object {
        const val TAG_MOVIE_VIEW: String = "AlphaMovieView"
    }

}
