package app.incall2

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import android.view.Surface
import android.view.TextureView

/**
 * The contact's video in place of a picture: [video] (a file path or an android.resource URI of
 * a built-in one) plays looped on a TextureView through a MediaPlayer, as the call screen plays a
 * theme's video (PlaybackController). The player starts once the view has its surface.
 */
@SuppressLint("ViewConstructor")
class ContactNameView(context: Context, val video: String) : TextureView(context), TextureView.SurfaceTextureListener {
    val player = MediaPlayer()

    init {
        // Registered in init, so the first surface callback is not missed.
        surfaceTextureListener = this
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        try {
            // Both forms go through Uri.parse; a plain path gives a URI without a scheme, which
            // the player opens as a file.
            player.setDataSource(context, Uri.parse(video))
            player.setSurface(Surface(surface))
            player.isLooping = true
            // prepareAsync returns at once; playback starts from this listener when ready.
            player.setOnPreparedListener { it.start() }
            player.prepareAsync()
        } catch (e: Exception) {
            // A bad source is only logged, and the view stays blank without failing the call
            // screen.
            Log.e("FSCI", "contact video $video", e)
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // Once released this player cannot be used again; unlike PlaybackController, no new one is
        // built.
        player.release()
        // true tells the TextureView to release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
