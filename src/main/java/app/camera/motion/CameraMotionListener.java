/*
 * Receives reset notices and timestamped rotation samples.
 */
package app.camera.motion;

public interface CameraMotionListener {
    void onReset();

    void onSample(long timeUs, float[] rotation);
}
