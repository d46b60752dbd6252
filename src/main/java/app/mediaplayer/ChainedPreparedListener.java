/*
 * Marks the controller PREPARED, then forwards the prepare event to the wrapped listener and, if
 * set, to the controller's own listener.
 */
package app.mediaplayer;

import android.media.MediaPlayer;

import k9.l_2;

public final class ChainedPreparedListener implements MediaPlayer.OnPreparedListener {
    public final MediaPlayer.OnPreparedListener listener;
    public final PlaybackController player;

    public ChainedPreparedListener(PlaybackController playbackController, MediaPlayer.OnPreparedListener onPreparedListener) {
        this.player = playbackController;
        this.listener = onPreparedListener;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        PlaybackController playbackController = this.player;
        l_2.f(playbackController, "this$0");
        MediaPlayer.OnPreparedListener onPreparedListener = this.listener;
        l_2.f(onPreparedListener, "$onPreparedListener");
        // State is set before either callback runs, so both listeners already see PREPARED.
        playbackController.state = PlaybackController.PlaybackState.PREPARED;
        onPreparedListener.onPrepared(mediaPlayer);
        // Read at call time rather than at construction, so a listener set on the controller later
        // still fires.
        MediaPlayer.OnPreparedListener onPreparedListener2 = playbackController.onPreparedListener;
        if (onPreparedListener2 != null) {
            onPreparedListener2.onPrepared(mediaPlayer);
        }
    }
}
