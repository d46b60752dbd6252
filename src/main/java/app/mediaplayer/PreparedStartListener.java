/*
 * On prepare, acts on the controller's current state ordinal: ordinals 1 and 3 start the player at
 * once and record STARTED, ordinal 4 registers a StartOnPreparedListener through runOnPrepared,
 * and other ordinals do nothing.
 */
package app.mediaplayer;

import android.media.MediaPlayer;

import k9.l_2;

public final class PreparedStartListener implements MediaPlayer.OnPreparedListener {
    public final PlaybackController player;

    public PreparedStartListener(PlaybackController playbackController) {
        this.player = playbackController;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        PlaybackController playbackController = this.player;
        l_2.f(playbackController, "this$0");
        // With no MediaPlayer on the controller, the event is ignored whatever the state.
        if (playbackController.mediaPlayer != null) {
            int iOrdinal = playbackController.state.ordinal();
            if (iOrdinal == 1) {
                MediaPlayer mediaPlayer2 = playbackController.mediaPlayer;
                l_2.c(mediaPlayer2);
                mediaPlayer2.start();
                playbackController.state = PlaybackController.PlaybackState.STARTED;
                return;
            }
            if (iOrdinal == 3) {
                MediaPlayer mediaPlayer3 = playbackController.mediaPlayer;
                l_2.c(mediaPlayer3);
                mediaPlayer3.start();
                playbackController.state = PlaybackController.PlaybackState.STARTED;
                return;
            }
            if (iOrdinal != 4) {
                return;
            }
            // Here start is deferred: StartOnPreparedListener starts the player and records
            // STARTED when runOnPrepared invokes it.
            playbackController.runOnPrepared(new StartOnPreparedListener(playbackController));
        }
    }
}
