/*
 * Starts the controller's MediaPlayer when invoked as a prepared callback and records STARTED; it
 * uses the controller's player, not the argument.
 */
package app.mediaplayer;

import android.media.MediaPlayer;

import k9.l_2;

public final class StartOnPreparedListener implements MediaPlayer.OnPreparedListener {
    public final PlaybackController player;

    public StartOnPreparedListener(PlaybackController playbackController) {
        this.player = playbackController;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        PlaybackController playbackController = this.player;
        l_2.f(playbackController, "this$0");
        MediaPlayer mediaPlayer2 = playbackController.mediaPlayer;
        l_2.c(mediaPlayer2);
        // State is set after start, so STARTED is not recorded if start throws.
        mediaPlayer2.start();
        playbackController.state = PlaybackController.PlaybackState.STARTED;
    }
}
