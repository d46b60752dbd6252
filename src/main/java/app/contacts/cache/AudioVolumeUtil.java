package app.contacts.cache;

/**
 * Reads the minimum volume of the ring stream.
 */
public final class AudioVolumeUtil {

    public static int getMinVolume(android.media.AudioManager audioManager) {
        // Only the ring stream is read; other streams have their own minimums.
        return audioManager.getStreamMinVolume(android.media.AudioManager.STREAM_RING);
    }
}
