/*
 * Either forwards a media event's playback state and play-when-ready flag to a player listener, or
 * applies an RGB colour space's OETF to a component value, depending on what the target object is.
 * Each method casts the target to its own type, so only one of the two can succeed for a given
 * instance.
 */
package app.compat.render;

import android.graphics.ColorSpace;

import androidx.media3.exoplayer.ExoPlayerImpl;

import colorspace.TransferFunction;
import events.ListenerSet;
import playback.MediaEventData;
import player.PlayerEvents;

public final class RgbColorSpaceHandler implements TransferFunction, ListenerSet.Event {
    public final Object target;

    public RgbColorSpaceHandler(Object target) {
        this.target = target;
    }

    @Override
    public final void invoke(Object o) {
        MediaEventData eventData = (MediaEventData) this.target;
        PlayerEvents.Listener listener = (PlayerEvents.Listener) o;
        int defaultValue = ExoPlayerImpl.DEFAULT_VALUE;
        boolean playWhenReady = eventData.playWhenReady;
        // This is the combined state-and-flag callback, unlike onPlaybackStateChanged, which gets
        // the state alone.
        listener.onPlayerStateChanged(eventData.playbackState, playWhenReady);
    }

    @Override
    public final double evaluate(double it) {
        // The OETF encodes a linear value into the space's non-linear form, the inverse direction
        // of the EOTF.
        return ((ColorSpace.Rgb) (ColorSpace) this.target).getOetf().applyAsDouble(it);
    }
}
