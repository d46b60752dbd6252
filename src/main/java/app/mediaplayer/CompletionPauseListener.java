/*
 * On completion, sets the controller's state to PAUSED; the MediaPlayer itself is not touched, so
 * only the stored state records that playback ended.
 */
package app.mediaplayer;

import android.media.MediaPlayer;

import k9.l_2;

public final class CompletionPauseListener implements MediaPlayer.OnCompletionListener {
    public final PlaybackController player;

    public CompletionPauseListener(PlaybackController playbackController) {
        this.player = playbackController;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        PlaybackController playbackController = this.player;
        l_2.f(playbackController, "this$0");
        playbackController.state = PlaybackController.PlaybackState.PAUSED;
    }
}
