package app.mediaplayer

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView

/**
 * The video layer of a file theme: a TextureView playing one file through a MediaPlayer.
 * A colour key shader (GREEN/BLUE/RED with an accuracy) or a colour matrix is kept for the
 * renderer; this view draws the frames as they are.
 */
class PlaybackController(context: Context) : TextureView(context), TextureView.SurfaceTextureListener {
    private var player = MediaPlayer()
    private var released = false
    private var looping = false
    private var preparedListener: MediaPlayer.OnPreparedListener? = null
    private var path: String? = null
    var colorKey: String? = null
        private set
    var accuracy: Double = 0.0
        private set
    var matrix: FloatArray? = null
        private set

    init {
        surfaceTextureListener = this
        // Not opaque, so what lies under the view shows wherever no frame is drawn.
        isOpaque = false
    }

    fun setMyPreparedListener(listener: MediaPlayer.OnPreparedListener) {
        preparedListener = listener
    }

    fun setColorShader(color: String, accuracy: Double) {
        colorKey = color
        this.accuracy = accuracy
    }

    fun setMatrixShader(matrix: FloatArray) {
        this.matrix = matrix
    }

    fun setVideoFromPath(path: String) {
        this.path = path
        // Call once per player before the surface appears; the path is kept to rebuild the player
        // later.
        player.setDataSource(path)
    }

    fun setLooping(loop: Boolean) {
        looping = loop
        // looping is also stored so a rebuilt player keeps it.
        player.isLooping = loop
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // With no path set there is nothing to play.
        val videoPath = path ?: return
        // The last destroyed surface released the player, so a new one is built from the stored
        // path and looping. The view plays again when shown again.
        if (released) {
            player = MediaPlayer()
            player.setDataSource(videoPath)
            player.isLooping = looping
            released = false
        }
        player.setSurface(Surface(surface))
        // With no listener of the caller's, the video starts as soon as it is prepared.
        player.setOnPreparedListener(preparedListener ?: MediaPlayer.OnPreparedListener { it.start() })
        player.prepareAsync()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        player.release()
        released = true
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
