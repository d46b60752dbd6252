/*
 * Relays SurfaceTexture frame notifications to a FrameRenderer by setting its frameAvailable flag;
 * the frame is consumed wherever that flag is read.
 */
package app.camera.motion;

import android.graphics.SurfaceTexture;

public final class FrameAvailableHandler implements SurfaceTexture.OnFrameAvailableListener {
    public final FrameRenderer owner;

    public /* synthetic */ FrameAvailableHandler(FrameRenderer frameRenderer) {
        this.owner = frameRenderer;
    }

    @Override // android.graphics.SurfaceTexture.OnFrameAvailableListener
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        this.owner.frameAvailable.set(true);
    }
}
