/*
 * Runnable that, when run, casts the held object to a media3 DefaultDrmSession and releases it
 * with a null argument.
 */
package drm;

import androidx.media3.exoplayer.drm.DefaultDrmSession;

public final class DrmReleaseRunnable implements Runnable {
    public final Object session;

    public DrmReleaseRunnable(Object drmSession) {
        this.session = drmSession;
    }

    @Override
    public final void run() {
        ((DefaultDrmSession) session).release(null);
    }
}
