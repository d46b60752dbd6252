/*
 * Consumes samples of the "application/x-camera-motion" format and passes them to a listener as
 * timestamped rotations. Each 16-byte sample becomes three floats. Reading stays up to 100 ms
 * ahead of the playback position, tracked through lastTimestampUs. The listener is set through
 * message type 8 and is told to reset when J or M is called.
 */
package app.camera.motion;

import X1.p_2;

import a2.I_2;
import a2.x_2;

import androidx.media3.decoder.DecoderInputBuffer;

import e2.Y_2;

import java.nio.ByteBuffer;

public final class CameraMotionRenderer extends androidx.media3.exoplayer.c_2 {
    public CameraMotionListener listener;
    /**
     * Time of the last buffer read. It is set to Long.MIN_VALUE in M, so the next call of i reads
     * unconditionally.
     */
    public long lastTimestampUs;
    public final DecoderInputBuffer inputBuffer = new DecoderInputBuffer(1);
    /**
     * Reused for every sample instead of being allocated per buffer.
     */
    public final x_2 motionParser = new x_2();

    public CameraMotionRenderer() {
        super(6);
    }

    @Override
    public final void J() {
        CameraMotionListener cameraMotionListener = this.listener;
        if (cameraMotionListener != null) {
            cameraMotionListener.onReset();
        }
    }

    @Override
    public final void M(long positionUs, boolean joining) {
        // Resetting here lets the loop in i read again even after a backward move, because
        // MIN_VALUE is below any positionUs + 100000.
        this.lastTimestampUs = Long.MIN_VALUE;
        CameraMotionListener cameraMotionListener = this.listener;
        if (cameraMotionListener != null) {
            cameraMotionListener.onReset();
        }
    }

    @Override
    public final int b(p_2 format) {
        // Only the exact MIME string qualifies; every other format gets the value built from all
        // zeros.
        return "application/x-camera-motion".equals(format.o) ? androidx.media3.exoplayer.p_2.r(4, 0, 0, 0) : androidx.media3.exoplayer.p_2.r(0, 0, 0, 0);
    }

    @Override
    public final boolean d() {
        return true;
    }

    @Override
    public final String getName() {
        return "CameraMotionRenderer";
    }

    @Override
    public final void i(long positionUs, long elapsedRealtimeUs) {
        float[] rotation;
        // Read samples up to 100 ms ahead of the playback position
        while (!l() && this.lastTimestampUs < positionUs + 100000) {
            DecoderInputBuffer decoderInputBuffer = this.inputBuffer;
            decoderInputBuffer.l();
            Y_2 holder = C_3;
            holder.a();
            // Reading stops when S returns anything other than -4 or the buffer reports flag 4;
            // the next call of i resumes from there.
            if (S(holder, decoderInputBuffer, 0) != -4 || decoderInputBuffer.k(4)) {
                return;
            }
            long bufferTimeUs = decoderInputBuffer.F;
            this.lastTimestampUs = bufferTimeUs;
            // Buffers timed before L still advance lastTimestampUs but never reach the listener.
            boolean isDecodeOnly = bufferTimeUs < L;
            if (this.listener != null && !isDecodeOnly) {
                decoderInputBuffer.o();
                ByteBuffer byteBuffer = decoderInputBuffer.D;
                int utilValue = I_2.a_5;
                // Only payloads of exactly 16 bytes are used: reading starts 4 bytes past the
                // array offset and takes three floats. Other sizes are dropped without notice.
                if (byteBuffer.remaining() == 16) {
                    byte[] bytes = byteBuffer.array();
                    int limit = byteBuffer.limit();
                    x_2 parser = this.motionParser;
                    parser.G(limit, bytes);
                    parser.I(byteBuffer.arrayOffset() + 4);
                    rotation = new float[3];
                    for (int axis = 0; axis < 3; axis++) {
                        rotation[axis] = Float.intBitsToFloat(parser.k());
                    }
                } else {
                    rotation = null;
                }
                if (rotation != null) {
                    // The reported time is lastTimestampUs minus K. With K = 1,000,000, a buffer
                    // at 1,500,000 µs is reported as 500,000.
                    this.listener.onSample(this.lastTimestampUs - this.K, rotation);
                }
            }
        }
    }

    @Override
    public final void y(int messageType, Object message) {
        // Other message types are ignored. For type 8 the message must be a CameraMotionListener,
        // or the cast throws.
        if (messageType == 8) {
            this.listener = (CameraMotionListener) message;
        }
    }
}
