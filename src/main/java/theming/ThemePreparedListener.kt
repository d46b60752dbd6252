package theming

import android.media.MediaPlayer

/**
 * Starts a theme's video once it is prepared, and lets the contact area load behind it.
 */
class ThemePreparedListener(private val callContext: ThemeCallContext) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        // start is only valid once the player is prepared, which is why it is called here.
        mp.start()
    }
}
