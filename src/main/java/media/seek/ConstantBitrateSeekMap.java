/*
 * Maps between playback time and byte offsets for a stream of equal-size frames, using frame size,
 * per-frame bitrate and timescale from a TrackFormat. The constructor counts whole frames in the
 * data range and derives the duration from that count. getSeekPoints turns a time into a clamped
 * frame index and returns that frame's offset, plus the next frame when the target lies between
 * them.
 */
package media.seek;

import mediautil.MediaUtil;

import extractor.SeekEntry;
import extractor.SeekIndex;

/**
 * Seek map over fixed-size frames between a start and an end position.
 */
public final class ConstantBitrateSeekMap implements SeekIndex {
    public final TrackFormat format;
    public final int bitrate;
    public final long dataStart;
    public final long durationUs;
    public final long frameCount;

    public ConstantBitrateSeekMap(TrackFormat trackFormat, int bitrate, long dataStart, long dataEnd) {
        format = trackFormat;
        this.bitrate = bitrate;
        this.dataStart = dataStart;
        // Integer division drops a trailing partial frame; for example 1000 bytes with frameSize
        // 300 gives 3 frames.
        frameCount = (dataEnd - dataStart) / trackFormat.frameSize;
        durationUs = getTimeUs(frameCount);
    }

    public final long getTimeUs(long frame) {
        return MediaUtil.scaleTimestamp(frame * bitrate, 1000000L, format.timescale);
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }

    @Override
    public final SeekIndex.Points getSeekPoints(long timeUs) {
        long targetFrame = timeUs * format.timescale / (bitrate * 1000000L);
        long frame = MediaUtil.constrain(targetFrame, 0L, (frameCount) - 1L);
        long frameTimeUs = getTimeUs(frame);
        SeekEntry seekPoint = new SeekEntry(frameTimeUs, dataStart + frame *
                format.frameSize);
        // One point is enough when the frame starts at or after the target, or when it is the last
        // frame and no later frame can bracket it.
        if (frameTimeUs >= timeUs || frame == (frameCount) - 1L) {
            return new SeekIndex.Points(seekPoint, seekPoint);
        }
        long secondFrame = frame + 1L;
        return new SeekIndex.Points(seekPoint, new SeekEntry(getTimeUs(secondFrame), dataStart + secondFrame *
                format.frameSize));
    }

    @Override
    public final long getDurationUs() {
        return durationUs;
    }
}
