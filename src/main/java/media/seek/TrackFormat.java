/*
 * Immutable holder of the stream parameters read by ConstantBitrateSeekMap.
 */
package media.seek;

/**
 * Stream parameters used by {@link ConstantBitrateSeekMap}.
 */
public final class TrackFormat {
    public final int bitrate;
    public final byte[] codecData;
    public final int timescale;
    public final int frameSize;
    public final int channels;

    /**
     * The fourth argument is stored as frameSize and the fifth as bitrate, while lastBlockSize is
     * not kept.
     */
    public TrackFormat(int lastBlockSize, int channels, int timescale, int compressionLevel, int frameSize, byte[] codecData) {
        this.channels = channels;
        this.timescale = timescale;
        this.frameSize = compressionLevel;
        this.bitrate = frameSize;
        this.codecData = codecData;
    }
}
